/*
 * Keeps the currently applied pair of sticker effects in LiveData so every observer of this
 * ViewModel sees each change; a null pair may be set, and setValue must run on the main thread.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

public class CurUseStickerViewModel extends ViewModel {

    private MutableLiveData<Pair<Effect, Effect>> stickerPair = new MutableLiveData<>();

    public void setStickerPair(@Nullable Pair<Effect, Effect> effectPair) {
        stickerPair.setValue(effectPair);
    }

    public MutableLiveData<Pair<Effect, Effect>> getStickerPair() {
        return this.stickerPair;
    }
}
