/*
 * Static helpers for the sticker panel. They read the first category's first effect or its first
 * icon URL from a category list, convert an Effect into a FaceStickerBean, map effect ids to list
 * positions, and build placeholder tabs from a string resource. The two first-item helpers return
 * null and the converter returns FaceStickerBean.NONE when their input is missing.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.effect.Converter;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerConfig {

    @Nullable
    public static String getFirstIconUrl(@Nullable List<EffectCategoryResponse> dataList) {
        // Each level is checked with CollectionUtils.a before get(0), and a true result ends with
        // null: first the category list, then the first category's effects, then that effect's
        // icon URL list.
        if (CollectionUtils.a(dataList)) {
            return null;
        }
        List<Effect> allSticker = dataList.get(0).getTotalEffects();
        if (CollectionUtils.a(allSticker)) {
            return null;
        }
        UrlModel iconUrl = allSticker.get(0).getIconUrl();
        if (iconUrl == null || CollectionUtils.a(iconUrl.getUrlList())) {
            return null;
        }
        // Only the first URL is returned; any later entries in the list are ignored.
        return iconUrl.getUrlList().get(0);
    }

    @Nullable
    public static Effect getFirstEffect(@Nullable List<EffectCategoryResponse> dataList) {
        if (CollectionUtils.a(dataList)) {
            return null;
        }
        List<Effect> allSticker = dataList.get(0).getTotalEffects();
        if (CollectionUtils.a(allSticker)) {
            return null;
        }
        return allSticker.get(0);
    }

    @NonNull
    public static FaceStickerBean toFaceStickerBean(@Nullable Effect effect) {
        if (effect == null) {
            return FaceStickerBean.NONE;
        }
        FaceStickerBean bean = new FaceStickerBean();
        bean.setIconUrl(Converter.toUrlModel(effect.getIconUrl()));
        bean.setFileUrl(Converter.toUrlModel(effect.getFileUrl()));
        // Effect ids are strings; one that does not parse as a long, e.g. "abc", gives sticker id
        // -1 instead of failing the conversion.
        try {
            bean.setStickerId(Long.parseLong(effect.getEffectId()));
        } catch (NumberFormatException e) {
            bean.setStickerId(-1);
        }
        bean.setName(effect.getName());
        bean.setHint(effect.getHint());
        bean.setLocalPath(effect.getUnzipPath());
        // Types are never null on the bean, but tags are copied as they are, null included.
        bean.setTypes(effect.getTypes() == null ? new ArrayList<String>() : effect.getTypes());
        bean.setTags(effect.getTags());
        return bean;
    }

    /**
     * Maps each effect id to its index; when two wrappers share an id the later index wins, e.g.
     * ids [a, b, a] give a to 2 and b to 1.
     */
    public static HashMap<String,Integer> buildIndexMap(List<StickerWrapper> list){
        HashMap<String,Integer> result=new HashMap<>();
        for(int i=0;i<list.size();i++){
            result.put(list.get(i).getEffect().getEffectId(),i);
        }
        return result;
    }

    public static class DefaultTabListData {

        @NonNull
        public static List<EffectCategoryResponse> loadDefaultTabs(@NonNull Context context) {
            List<EffectCategoryResponse> list = new ArrayList<>();
            String[] tabNames = context.getResources().getStringArray(R.array.default_sticker_list);
            for (String s : tabNames) {
                EffectCategoryResponse model = new EffectCategoryResponse();
                model.setName(s);
                list.add(model);
            }
            return list;
        }
    }

}
