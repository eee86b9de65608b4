/*
 * Scales a view uniformly to a given factor on both axes when it is pressed, and animates it back
 * to 1 on release or cancel, with the same duration each way. It then passes every event on to an
 * optional delegate, whose answer decides whether the event is consumed.
 */
package com.bytedance.ad.videotool.base.shortvideo;

import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

public class ScaleOnTouchListener implements View.OnTouchListener {

    private final float scale;
    private final long duration;
    private final View.OnTouchListener delegate;

    public ScaleOnTouchListener(float scale, long duration, @Nullable View.OnTouchListener delegate) {
        this.scale = scale;
        this.duration = duration;
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN, UP and CANCEL start an animation; MOVE and other actions leave the current
        // scale unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .setDuration(duration)
                        .start();
                break;
            }
            case MotionEvent.ACTION_UP: {
                v.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(duration)
                        .start();
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                v.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(duration)
                        .start();
                break;
            }
        }
        // Returns false when the delegate is null, so the view's own touch and click handling
        // still runs after the scale animation starts.
        return delegate != null && delegate.onTouch(v, event);
    }
}
