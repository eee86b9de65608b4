/*
 * Turns the "colorfilter" channel into FilterBeans. Each effect's first icon URL, name, pinyin
 * tag, numeric id and file URL are copied across; effects from all categories are flattened in
 * order. The same work runs on TaskManager, and success and failure are both sent through c with
 * what 0: a FilterListBean on success, an Exception wrapping the error text on failure. An empty
 * category list returns without updating FilterManager or sending anything.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import android.net.Uri;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.video.view.edit.effect.Converter;
import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.bytedance.common.utility.Lists;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.ugc.aweme.base.TaskManager;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.common.BaseModel;
import com.ss.android.ugc.aweme.filter.FilterBean;
import com.ss.android.ugc.aweme.tools.ToolsUrlModel;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fetches the "colorfilter" effect channel and passes the resulting filters to FilterManager, then
 * hands the list to this model's handler, so the presenter hears of them.
 */
public class FilterRequestModel extends BaseModel<FilterListBean> {
    EffectPlatform effectPlatform = new EffectPlatform(BaseConfig.getApplication());

    @Override
    protected boolean a(Object... args) {
        return false;
    }

    /**
     * If a() returns true, no request starts and false is returned; otherwise the fetch is queued
     * on TaskManager with c and this returns true at once.
     */
    @Override
    protected boolean b(Object... args) {
        if (a()) {
            return false;
        }
        super.b(args);
        TaskManager.a().a(c, new Callable() {
            @Override
            public Object call() throws Exception {
                effectPlatform.fetchChannelWithCache("colorfilter", false, new IFetchEffectChannelListener() {
                    @Override
                    public void a(EffectChannelResponse response) {
                        List<EffectCategoryResponse> effectCategoryResponses = response.getCategoryResponseList();
                        // An empty or missing category list ends the callback quietly: no message
                        // is sent, so nothing downstream hears of this fetch.
                        if (CollectionUtils.a(effectCategoryResponses)) {
                            return;
                        }

                        List<Effect> effects = new ArrayList<>();
                        for (EffectCategoryResponse responseModel : effectCategoryResponses) {
                            effects.addAll(responseModel.getTotalEffects());
                        }

                        List<FilterBean> filters = new ArrayList<>(effects.size());
                        for (Effect effect : effects) {
                            FilterBean filterBean = new FilterBean();
                            // Takes only the first icon URL. The effect id must parse as an int,
                            // or Integer.parseInt throws inside this callback.
                            filterBean.a(Uri.parse(effect.getIconUrl().getUrlList().get(0)));
                            filterBean.a(effect.getName());
                            filterBean.b(getPinyinTag(effect));
                            filterBean.a(Integer.parseInt(effect.getEffectId()));
                            filterBean.a(toToolsUrlModel(Converter.toUrlModel(effect.getFileUrl())));
                            filters.add(filterBean);
                        }
                        FilterListBean listBean = new FilterListBean();
                        listBean.setFilterList(filters);
                        // FilterManager is updated before the message is sent, so a handler
                        // reacting to it already sees the new filters.
                        FilterManager.getInstance().updateFilters(filters);
                        c.sendMessage(c.obtainMessage(0, listBean));
                    }

                    @Override
                    public void a(ExceptionResult e) {
                        c.sendMessage(c.obtainMessage(0, new Exception(String.valueOf(e))));
                    }
                });
                return null;
            }
        }, 0);
        return true;
    }

    /**
     * Returns the text after the first tag starting with "pinyin:"; for tags ["hot", "pinyin:abc"]
     * it gives "abc". Returns null for a null effect, no tags, or no such tag.
     */
    public static String getPinyinTag(Effect effect) {
        if (effect == null) {
            return null;
        }
        List<String> rawTags = effect.getTags();
        if (Lists.a(rawTags)) {
            return null;
        }
        for (String tag : rawTags) {
            if (tag.startsWith("pinyin:")) {
                return tag.substring("pinyin:".length());
            }
        }
        return null;
    }

    /**
     * Copies the uri and URL list from a UrlModel into a new ToolsUrlModel.
     */
    public static ToolsUrlModel toToolsUrlModel( UrlModel urlModel) {
        ToolsUrlModel toolsUrlModel = new ToolsUrlModel();
        toolsUrlModel.a(urlModel.getUri());
        toolsUrlModel.a(urlModel.getUrlList());
        return toolsUrlModel;
    }
}
