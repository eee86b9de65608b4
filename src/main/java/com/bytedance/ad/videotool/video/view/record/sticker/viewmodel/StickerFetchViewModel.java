/*
 * Wraps the given effect platform in one sticker fetcher on the first loadStickerFetch call and
 * hands it out through LiveData; later calls return the same LiveData and ignore their argument.
 * The platform stored on that first call is destroyed when the ViewModel is cleared.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.bytedance.ad.videotool.video.view.record.sticker.IStickerFetch;

public class StickerFetchViewModel extends ViewModel {
    private MutableLiveData<IStickerFetch> fetchLiveData;
    private EffectPlatform effectPlatform;

    public LiveData<IStickerFetch> loadStickerFetch(@NonNull EffectPlatform effectPlatform) {
        if (fetchLiveData == null) {
            fetchLiveData = new MutableLiveData<>();
            this.effectPlatform = effectPlatform;
            IStickerFetch.EffectStickerFetch stickerFetch = new IStickerFetch.EffectStickerFetch(effectPlatform);
            // setValue publishes at once, so the first call must come from the main thread.
            fetchLiveData.setValue(stickerFetch);
        }

        return fetchLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (effectPlatform != null) {
            effectPlatform.destroy();
        }
    }

}
