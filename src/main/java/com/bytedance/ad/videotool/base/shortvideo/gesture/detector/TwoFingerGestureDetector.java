/*
 * Adds two-finger geometry to BaseGestureDetector. Each update builds the vector from pointer 0 to
 * pointer 1 for both the previous and the current event, which subclasses turn into measures such
 * as rotation. isEdgeGesture converts both pointers to screen coordinates and checks them against
 * a band of edge-slop width along every screen edge. Subclasses still supply the start and
 * in-progress handling.
 */
package com.bytedance.ad.videotool.base.shortvideo.gesture.detector;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends BaseGestureDetector {
    /**
     * Width in pixels of the band along each screen edge inside which a touch counts as an edge
     * touch.
     */
    private final float edgeSlop;
    protected float prevVectorX;
    protected float prevVectorY;
    protected float currVectorX;
    protected float currVectorY;
    private float lastX;
    private float lastY;
    private float maxX;
    private float maxY;

    public TwoFingerGestureDetector(Context context) {
        super(context);

        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    protected void updateCurrentEvent(MotionEvent event) {
        super.updateCurrentEvent(event);

        // Read after the base update, which does not change prevEvent.
        final MotionEvent prev = prevEvent;
        lastX = -1;
        lastY = -1;

        final float pvx0 = prev.getX(0);
        final float pvy0 = prev.getY(0);
        // A previous event with one pointer is given a second point at (0, 0), so its vector runs
        // from pointer 0 to the origin.
        final float pvx1 = prev.getPointerCount() >= 2 ? prev.getX(1) : 0;
        final float pvy1 = prev.getPointerCount() >= 2 ? prev.getY(1) : 0;
        prevVectorX = pvx1 - pvx0;
        prevVectorY = pvy1 - pvy0;


        // Without a second pointer the previous event's second pointer is reused
        final float cvx0 = event.getX(0);
        final float cvy0 = event.getY(0);
        final float cvx1 = event.getPointerCount() >= 2 ? event.getX(1) : pvx1;
        final float cvy1 = event.getPointerCount() >= 2 ? event.getY(1) : pvy1;
        currVectorX = cvx1 - cvx0;
        currVectorY = cvy1 - cvy0;
    }

    /**
     * Shifts pointer coordinates into screen space using pointer 0's raw-versus-local offset; for
     * example, a view at screen x 100 turns a local x of 50 into 150. A missing pointer yields 0.
     */
    protected static float getAdjustedX(MotionEvent event, int index) {
        final float offset = event.getRawX() - event.getX();

        if (index < event.getPointerCount()) {
            return event.getX(index) + offset;
        } else {
            return 0f;
        }
    }

    protected static float getAdjustedY(MotionEvent event, int index) {
        final float offset = event.getRawY() - event.getY();

        if (index < event.getPointerCount()) {
            return event.getY(index) + offset;
        } else {
            return 0f;
        }
    }

    /**
     * Returns true when either pointer falls outside the region from edgeSlop to the screen size
     * minus edgeSlop on either axis. For example, with a width of 1080 and an edgeSlop of 12, an x
     * of 5 or 1070 counts as an edge touch. A missing second pointer maps to 0 and so counts as an
     * edge touch whenever edgeSlop is positive.
     */
    protected boolean isEdgeGesture(MotionEvent event) {
        boolean ret = false;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Recomputed on every call, so a change in display size, such as after rotation, is picked
        // up.
        maxX = dm.widthPixels - edgeSlop;
        maxY = dm.heightPixels - edgeSlop;

        final float MIN = edgeSlop;
        final float MAX_X = maxX;
        final float MAX_Y = maxY;

        float x0 = event.getRawX();
        float y0 = event.getRawY();

        float x1 = getAdjustedX(event, 1);
        float y1 = getAdjustedY(event, 1);

        // Check if we have a sane value for x1 and y1
        boolean p0sane = true;
        boolean p1sane = true;

        if ((x1 < MIN)
                || y1 < MIN
                || x1 > MAX_X
                || y1 > MAX_Y) {
            p1sane = false;
        }

        if ((x0 < MIN)
                || x0 > MAX_X
                || y0 < MIN
                || y0 > MAX_Y) {
            ret = true;
            p0sane = false;
        }

        // Any branch taken here sets ret, so the result is true whenever either pointer is outside
        // the region.
        if (!p0sane && !p1sane) {
            // Both are bad
            ret = true;
        } else if (!p0sane) {
            // p0 is bad, p1 is ok
            ret = true;
        } else if (!p1sane) {
            // Opposite
            ret = true;
        }

        return ret;
    }

    @Override
    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    @Override
    protected abstract void handleStartEvent(int actionCode, MotionEvent event);
}
