/*
 * Forwards touches to a delegate view when a gesture starts inside a given rectangle. It then
 * keeps forwarding every later move and up event of that gesture, wherever the finger goes.
 * pressed records whether the last down landed inside bounds: down sets it and cancel clears it.
 * Each forwarded event goes to the delegate with its coordinates unchanged.
 */
package com.bytedance.ad.videotool.create.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class MoveTouchDelegate extends TouchDelegate {
    private View delegateView;
    private boolean pressed;
    private int touchSlop;
    private Rect bounds;
    /**
     * bounds widened by the touch slop on every side. With a slop of 8, bounds (0,0,100,50) become
     * (-8,-8,108,58).
     */
    private Rect slopBounds;

    public MoveTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.bounds = bounds;
        ViewConfiguration configuration = ViewConfiguration.get(delegateView.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        slopBounds = new Rect(bounds);
        slopBounds.inset(-touchSlop, -touchSlop);
        this.delegateView = delegateView;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears the previous state, because an up event does not clear
                // it.
                pressed = false;
                if (bounds.contains(x, y)) {
                    pressed = true;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                handled = pressed;
                if (handled) {
                    // result is not used; events stay forwarded while pressed
                    slopBounds.contains(x, y);
                }
                break;
            // When pressed, the cancel is still forwarded before pressed is cleared. Any other
            // action value is not forwarded.
            case MotionEvent.ACTION_CANCEL:
                handled = pressed;
                pressed = false;
                break;
        }
        return handled ? delegateView.dispatchTouchEvent(event) : false;
    }
}
