package com.bytedance.ad.videotool.video.view.record.sticker.transition;

import android.support.annotation.NonNull;

/**
 * A transition that runs its own show and hide animation, reporting the phases to the callback
 * passed in and to its listener.
 */
public interface InitiativeTransition {
    void setListener(@NonNull TransitionListener listener);

    void show(ITransition callback);

    void hide(ITransition callback);
}
