/*
 * Callbacks for the three stages of showing and of hiding. Progress calls receive the animated
 * fraction from 0 to 1 and the from and to offsets.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.transition;

import android.support.annotation.FloatRange;

public interface ITransition {
    void onShowStart();
    void onShowProgress(@FloatRange(from = 0, to = 1) float fraction, int from, int to);
    void onShowEnd();

    void onHideStart();
    void onHideProgress(@FloatRange(from = 0, to = 1) float fraction, int from, int to);
    void onHideEnd();
}
