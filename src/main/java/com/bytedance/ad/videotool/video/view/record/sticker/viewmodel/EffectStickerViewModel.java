/*
 * Loads the sticker category list for one panel and publishes it in LiveData as a wrapped success
 * or error value. Only the first loadCategories call stores the platform and panel and starts the
 * request, so later callers share the same LiveData without a new fetch. The request tries the
 * cached channel first and falls back to fetchChannelList if that fails, so observers see an error
 * only when both fail. retry reruns the cached-first request with the stored values, and clearing
 * the ViewModel destroys the stored platform.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bytedance.ad.videotool.base.shortvideo.mvp.model.LiveDataWrapper;
import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.List;

public class EffectStickerViewModel extends ViewModel {
    private String panelId;
    private MutableLiveData<LiveDataWrapper<List<EffectCategoryResponse>>> categoryLiveData;
    private EffectPlatform effectPlatform;


    public LiveData<LiveDataWrapper<List<EffectCategoryResponse>>> loadCategories(@NonNull EffectPlatform effectPlatform, @NonNull String panelId) {
        // The null check makes repeat calls return the existing LiveData and ignore their
        // arguments, even a different platform or panel.
        if (this.categoryLiveData == null) {
            this.categoryLiveData = new MutableLiveData<>();
            this.effectPlatform = effectPlatform;
            this.panelId = panelId;
            fetchCategories(effectPlatform, panelId);
        }
        return categoryLiveData;
    }

    private void fetchCategories(EffectPlatform effectPlatform, String s) {
        // on failure, fall back to the channel list request
        effectPlatform.fetchChannelWithCache(s, false, new IFetchEffectChannelListener() {
            @Override
            public void a(EffectChannelResponse effectChannelResponse) {
                // Only the category list of the channel response is published.
                categoryLiveData.setValue(LiveDataWrapper.createSuccessLiveData(LiveDataWrapper.STATUS.SUCCESS,effectChannelResponse.getCategoryResponseList()));
            }

            @Override
            public void a(ExceptionResult exceptionResult) {
                // A failure of the cached request never reaches observers; the fallback request's
                // outcome decides what they see.
                fetchChannel(effectPlatform, s);
                Log.e("EffectStickerViewModel", s + "--onFail: " + exceptionResult.a());
            }
        });
    }

    public void retry() {
        // Before loadCategories has run there is no platform or LiveData, so retry does nothing.
        if (effectPlatform != null && categoryLiveData != null) {
            fetchCategories(effectPlatform, panelId);
        }
    }

    private void fetchChannel(EffectPlatform effectPlatform, String s) {
        effectPlatform.fetchChannelList(s, new IFetchEffectChannelListener() {
            @Override
            public void a(EffectChannelResponse effectChannelResponse) {
                categoryLiveData.setValue(LiveDataWrapper.createSuccessLiveData(LiveDataWrapper.STATUS.SUCCESS,effectChannelResponse.getCategoryResponseList()));
            }

            @Override
            public void a(ExceptionResult exceptionResult) {
                // The error wrapper carries exceptionResult.b(), while the cached path above only
                // logs a().
                categoryLiveData.setValue(LiveDataWrapper.createErrorLiveData(LiveDataWrapper.STATUS.ERROR,exceptionResult.b()));
            }
        });
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        if (effectPlatform != null) {
            effectPlatform.destroy();
        }
    }
}
