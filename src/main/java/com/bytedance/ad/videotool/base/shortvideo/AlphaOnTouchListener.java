/*
 * Fades a view to a given alpha when it is pressed and animates it back to full opacity on release
 * or cancel, with the same duration each way, then forwards each touch event to an optional
 * delegate.
 */
package com.bytedance.ad.videotool.base.shortvideo;

import android.view.MotionEvent;
import android.view.View;

public class AlphaOnTouchListener implements View.OnTouchListener {

    private final float alpha;
    private final long duration;
    private final View.OnTouchListener delegate;

    public AlphaOnTouchListener(float alpha, long duration, View.OnTouchListener delegate) {
        this.alpha = alpha;
        this.duration = duration;
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as MOVE, leave the alpha as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.animate()
                        .alpha(alpha)
                        .setDuration(duration)
                        .start();
                break;
            }
            case MotionEvent.ACTION_UP: {
                v.animate()
                        .alpha(1)
                        .setDuration(duration)
                        .start();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                v.animate()
                        .alpha(1)
                        .setDuration(duration)
                        .start();
                break;
            }
        }
        // With no delegate this returns false, so the view's own onTouchEvent still runs and its
        // normal click handling is kept.
        return delegate != null && delegate.onTouch(v, event);
    }
}
