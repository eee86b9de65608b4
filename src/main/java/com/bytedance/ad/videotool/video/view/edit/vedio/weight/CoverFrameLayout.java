/*
 * Touches reach a selected frame first because it intercepts them all. ACTION_DOWN picks the edge
 * and records the finger's raw x and the segment's times. Each MOVE and the final UP or CANCEL
 * measures the drag against those recorded values. applyDrag turns the pixel distance into
 * milliseconds with widthPxPerMills, clamps the edited time, writes it into the tagged segment and
 * resizes the frame. widthPxPerMills and minDuration should be set before the first drag, since
 * they otherwise stay 0.1 and 0.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;

/**
 * Frame over one clip of the timeline, its SegmentVideoModel as tag. When selected it shows a
 * border whose left and right edges trim the clip: dragging changes startTime or endTime (never
 * below minDuration, never past the source), resizes the frame and reports the change, with
 * DRAG_MOVE while dragging and DRAG_END when the finger lifts.
 */
public class CoverFrameLayout extends FrameLayout {
    /**
     * Also used twice over as the width added around the clip in applyDrag, and twice over as the
     * touch zone of each edge.
     */
    public static final int BORDER_WIDTH = DimenUtils.dpToPx(12);
    public static final int DRAG_MOVE = 1;
    public static final int DRAG_END = 2;

    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_RIGHT = 2;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per millisecond of play time: 0.1 means 100 px per second. Dividing a drag distance
     * by it gives milliseconds.
     */
    private float widthPxPerMills = 0.1f;
    /**
     * Shortest allowed clip length in milliseconds, kept by both edges; zero until set.
     */
    private int minDuration;
    private OnDurationChangedListener onDurationChangedListener;
    private VideoScrollLayout horizontalScrollView;
    /**
     * Drag state filled on ACTION_DOWN and read on each later event. Every move is measured from
     * the down values rather than from the previous move, so truncation does not pile up.
     */
    private int dragEdge = EDGE_NONE;
    private float downRawX;
    private int downStart;
    private int downEnd;

    public CoverFrameLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
    }

    public void setWidthPxPerMills(float widthPxPerMills) {
        this.widthPxPerMills = widthPxPerMills;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setOnDurationChangedListener(OnDurationChangedListener onDurationChangedListener) {
        this.onDurationChangedListener = onDurationChangedListener;
    }

    /**
     * The timeline stops scrolling while an edge is dragged.
     */
    public void setHorizontalScrollView(VideoScrollLayout horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The border is drawn only when selected, so a redraw is needed for it to appear or
        // vanish.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the border on top of them.
        super.dispatchDraw(canvas);
        if (!isSelected()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The top and bottom lines are a sixth of the bar width, at least 1 px: a 36 px bar gives
        // 6 px lines.
        int line = Math.max(1, BORDER_WIDTH / 6);
        canvas.drawRect(0, 0, BORDER_WIDTH, h, borderPaint);
        canvas.drawRect(w - BORDER_WIDTH, 0, w, h, borderPaint);
        canvas.drawRect(BORDER_WIDTH, 0, w - BORDER_WIDTH, line, borderPaint);
        canvas.drawRect(BORDER_WIDTH, h - line, w - BORDER_WIDTH, h, borderPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While selected, every touch is taken from the children for edge dragging; unselected,
        // the children get them.
        return isSelected();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without selection or a segment tag, touches behave as in a plain FrameLayout.
        if (!isSelected() || !(getTag() instanceof SegmentVideoModel)) {
            return super.onTouchEvent(event);
        }
        SegmentVideoModel segment = (SegmentVideoModel) getTag();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each edge's grab zone is twice the bar width, wider than the drawn bar; a press
                // in the middle starts no drag.
                if (event.getX() <= BORDER_WIDTH * 2) {
                    dragEdge = EDGE_LEFT;
                } else if (event.getX() >= getWidth() - BORDER_WIDTH * 2) {
                    dragEdge = EDGE_RIGHT;
                } else {
                    dragEdge = EDGE_NONE;
                    return super.onTouchEvent(event);
                }
                // Raw screen x is kept because the frame's own size changes during the drag, which
                // would shift local coordinates.
                downRawX = event.getRawX();
                downStart = segment.startTime;
                downEnd = segment.endTime;
                // Both the timeline and the direct parent are told not to intercept, so the drag
                // is not turned into a scroll.
                if (horizontalScrollView != null) {
                    horizontalScrollView.requestDisallowInterceptTouchEvent(true);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true keeps the following MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEdge == EDGE_NONE) {
                    return super.onTouchEvent(event);
                }
                applyDrag(segment, event.getRawX());
                if (onDurationChangedListener != null) {
                    onDurationChangedListener.onDurationChanged(segment, DRAG_MOVE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragEdge == EDGE_NONE) {
                    return super.onTouchEvent(event);
                }
                // CANCEL is handled like UP, so an interrupted gesture keeps the trim reached so
                // far. Resetting dragEdge means the next press must pick an edge again.
                applyDrag(segment, event.getRawX());
                dragEdge = EDGE_NONE;
                if (onDurationChangedListener != null) {
                    onDurationChangedListener.onDurationChanged(segment, DRAG_END);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void applyDrag(SegmentVideoModel segment, float rawX) {
        // With widthPxPerMills 0.1, a finger 50 px right of the down point gives +500 ms; the cast
        // truncates toward zero.
        int delta = (int) ((rawX - downRawX) / widthPxPerMills);
        // The end may not pass the source length. When duration is not positive, the limit is the
        // larger of the starting and current end, so the end cannot grow past its starting value.
        int sourceEnd = segment.duration > 0 ? segment.duration : Math.max(downEnd, segment.endTime);
        if (dragEdge == EDGE_LEFT) {
            // Left edge: downStart 1000, downEnd 3000, minDuration 1000, delta +1500 gives
            // min(2500, 2000) = 2000. The outer max keeps the start from going below 0.
            segment.startTime = Math.max(0, Math.min(downStart + delta, downEnd - minDuration));
        } else {
            // Right edge: downEnd 3000, delta -2500 gives max(500, 2000) = 2000, so the clip stays
            // at least minDuration long after the original start.
            segment.endTime = Math.min(sourceEnd, Math.max(downEnd + delta, downStart + minDuration));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Width is the play time in pixels plus both bars: 2000 ms at 0.1 gives 200 px plus
            // twice BORDER_WIDTH.
            params.width = (int) (segment.playTime() * widthPxPerMills) + BORDER_WIDTH * 2;
            setLayoutParams(params);
        }
    }

    public interface OnDurationChangedListener {
        /**
         * dragType: DRAG_MOVE while the edge moves, DRAG_END when it is let go.
         */
        void onDurationChanged(SegmentVideoModel segmentVideoModel, int dragType);
    }
}
