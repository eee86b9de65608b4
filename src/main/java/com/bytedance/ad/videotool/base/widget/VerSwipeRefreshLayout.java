/*
 * A SwipeRefreshLayout that classifies each gesture once, on its first move, as horizontal or
 * vertical and declines to intercept horizontal ones, while vertical drags still reach the refresh
 * handling.
 */
package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 不拦截横向滑动的SwipeRefreshLayout
 */

public class VerSwipeRefreshLayout extends SwipeRefreshLayout {
    public VerSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public VerSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touch-down position and the per-gesture direction, reset on down, up and cancel; at most one
     * of the two flags is true.
     */
    private float downX;
    private float downY;
    private boolean verticalScroll = false;
    private boolean horizontalScroll = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("VerSwipeRefreshLayout", "onInterceptTouchEvent: " + verticalScroll + horizontalScroll);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                verticalScroll = false;
                horizontalScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!verticalScroll && !horizontalScroll) {
                    // Horizontal wins when |dx| > |dy| or when both are zero: dx=30, dy=10 is
                    // horizontal; dx=0, dy=0 is horizontal; dx=0, dy=5 is vertical. The first move
                    // decides for the rest of the gesture.
                    if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY) || ((Math.abs(ev.getX() - downX) == 0) && ((Math.abs(ev.getX() - downX) == Math.abs(ev.getY() - downY))))) {
                        horizontalScroll = true;
                    } else {
                        verticalScroll = true;
                    }
                }
                if(horizontalScroll){
                    // Returning false without calling super leaves this move with the child and
                    // skips SwipeRefreshLayout's own intercept logic for it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                verticalScroll = false;
                horizontalScroll = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
