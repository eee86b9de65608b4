/*
 * Draws voice-over bars on a BarView it adds to the given container, reading segments from
 * videoModel.audioList on every draw, so callers change that list and then call refresh or
 * addSegment. A recording in progress is drawn from startRecording through updateRecordingSegment
 * to clearRecordingSegment, and touches are ignored meanwhile. A drag writes startTimeInVideo of
 * the selected segment directly, with onBeforeSegmentChange before the first move and
 * onSegmentChanged on release. Deleting only notifies the listener, which has to remove the
 * segment from the list.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.dubbing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

/**
 * Voice-over bars under the dubbing timeline: one per recorded segment of the model's audioList,
 * plus the one being recorded. Time maps to x as EDGE_OFFSET + time * TIME_WIDTH. Tapping a bar
 * selects it and shows the delete view; the selected bar can be dragged along the video.
 */
public class DubbingTimeController {
    /**
     * Pixels per millisecond.
     */
    public static final float TIME_WIDTH = DimenUtils.dpToPx(40) / 1000f;
    /**
     * The x of time 0; for example, 2000 ms lands at 12 dp + 80 dp.
     */
    public static final int EDGE_OFFSET = DimenUtils.dpToPx(12);

    private VideoModel videoModel;
    /**
     * Limit a dragged segment's end may not pass.
     */
    private final int totalDuration;
    private final OnDubbingTimeChangeListener listener;
    private final BarView barView;
    private ImageView deleteView;
    private SegmentMusicModel selectedSegment;
    private SegmentMusicModel recordingSegment;
    /**
     * Time in the video that the recording bar currently reaches.
     */
    private long recordingEnd;

    public DubbingTimeController(VideoModel videoModel, FrameLayout container, int totalDuration, OnDubbingTimeChangeListener listener) {
        this.videoModel = videoModel;
        this.totalDuration = totalDuration;
        this.listener = listener;
        barView = new BarView(container.getContext());
        container.addView(barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shown while a segment is selected; a click deletes that segment.
     */
    public void setDeleteView(ImageView deleteView) {
        this.deleteView = deleteView;
        if (deleteView != null) {
            // The starting visibility follows whatever is selected already.
            deleteView.setVisibility(selectedSegment != null ? View.VISIBLE : View.GONE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in a local because select(null) clears the field before the listener
                    // runs.
                    SegmentMusicModel segment = selectedSegment;
                    if (segment == null) {
                        return;
                    }
                    // The segment is not removed here; unless the listener removes it from
                    // audioList, it is still drawn.
                    select(null);
                    if (listener != null) {
                        listener.onSegmentDeleted(segment);
                    }
                    barView.invalidate();
                }
            });
        }
    }

    /**
     * Does not redraw; refresh must follow.
     */
    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    /**
     * Redraws from the model; a selection no longer in it is dropped.
     */
    public void refresh() {
        // A selection the current list does not contain is cleared, which also hides the delete
        // view.
        if (selectedSegment != null && (videoModel == null || videoModel.audioList == null
                || !videoModel.audioList.contains(selectedSegment))) {
            select(null);
        }
        barView.invalidate();
    }

    /**
     * The segment is in the model's audioList already; it becomes the selected one.
     */
    public void addSegment(SegmentMusicModel segment) {
        select(segment);
        barView.invalidate();
    }

    public void startRecording(SegmentMusicModel segment) {
        select(null);
        recordingSegment = segment;
        // The recording bar starts with zero width, its end equal to its start.
        recordingEnd = segment != null ? segment.startTimeInVideo : 0;
        barView.invalidate();
    }

    public void updateRecordingSegment(SegmentMusicModel segment, long currentTimeInVideo) {
        recordingSegment = segment;
        recordingEnd = currentTimeInVideo;
        barView.invalidate();
    }

    public void clearRecordingSegment() {
        recordingSegment = null;
        barView.invalidate();
    }

    private void select(SegmentMusicModel segment) {
        selectedSegment = segment;
        if (deleteView != null) {
            deleteView.setVisibility(segment != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For example, 500 ms gives EDGE_OFFSET plus 20 dp.
     */
    private static float timeToX(long time) {
        return EDGE_OFFSET + time * TIME_WIDTH;
    }

    private static long lengthOf(SegmentMusicModel segment) {
        // The length of the part of the file that is used, so a bar runs from startTimeInVideo to
        // startTimeInVideo plus this length.
        return segment.endTime - segment.startTime;
    }

    private class BarView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean dragging;
        private boolean changed;
        private float downX;
        private long downStart;

        BarView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Unselected bars fill the middle half of the height; the selected one fills the full
            // height in a stronger colour.
            float top = getHeight() / 4f;
            float bottom = getHeight() * 3f / 4f;
            if (videoModel != null && videoModel.audioList != null) {
                for (SegmentMusicModel segment : videoModel.audioList) {
                    paint.setColor(segment == selectedSegment ? Color.parseColor("#FFFE2A55") : Color.parseColor("#99FE2A55"));
                    canvas.drawRect(timeToX(segment.startTimeInVideo), segment == selectedSegment ? 0 : top,
                            timeToX(segment.startTimeInVideo + lengthOf(segment)), segment == selectedSegment ? getHeight() : bottom, paint);
                }
            }
            if (recordingSegment != null) {
                paint.setColor(Color.parseColor("#FFFACE15"));
                // Math.max keeps the bar at zero width when the reported time is before the
                // segment start.
                canvas.drawRect(timeToX(recordingSegment.startTimeInVideo), top, timeToX(Math.max(recordingEnd, recordingSegment.startTimeInVideo)), bottom, paint);
            }
        }

        private SegmentMusicModel segmentAt(float x) {
            if (videoModel == null || videoModel.audioList == null) {
                return null;
            }
            // Searched from last to first, so where bars overlap, the one drawn last (on top) is
            // picked.
            for (int i = videoModel.audioList.size() - 1; i >= 0; i--) {
                SegmentMusicModel segment = videoModel.audioList.get(i);
                if (x >= timeToX(segment.startTimeInVideo) && x <= timeToX(segment.startTimeInVideo + lengthOf(segment))) {
                    return segment;
                }
            }
            return null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Not consumed while recording, so the event goes on to other views.
            if (recordingSegment != null) {
                return false;
            }
            float x = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    SegmentMusicModel segment = segmentAt(x);
                    if (segment == null) {
                        // A touch on empty space is not consumed.
                        return false;
                    }
                    // The first tap only selects; a drag starts only from a touch on the bar that
                    // is already selected.
                    if (segment != selectedSegment) {
                        select(segment);
                        invalidate();
                        if (listener != null) {
                            listener.onSegmentClick(this);
                        }
                        return true;
                    }
                    dragging = true;
                    changed = false;
                    downX = x;
                    downStart = segment.startTimeInVideo;
                    // Keeps the parent from taking over the gesture while the bar is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging || selectedSegment == null) {
                        return false;
                    }
                    // The finger's offset converted to time; for example, moving 40 dp to the
                    // right adds 1000 ms.
                    long start = downStart + (long) ((x - downX) / TIME_WIDTH);
                    // Clamped so the segment stays within 0..totalDuration; with totalDuration
                    // 10000 and length 3000, a start of 8500 becomes 7000, and if the length
                    // exceeds totalDuration the start becomes 0.
                    start = Math.max(0, Math.min(start, totalDuration - lengthOf(selectedSegment)));
                    if (start != selectedSegment.startTimeInVideo) {
                        // Called once per drag, just before the first real move, so the listener
                        // can take a snapshot of the old position.
                        if (!changed && listener != null) {
                            listener.onBeforeSegmentChange();
                        }
                        changed = true;
                        selectedSegment.startTimeInVideo = start;
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reported only if the segment actually moved; a tap on the selected bar
                    // reports nothing.
                    if (dragging && changed && selectedSegment != null && listener != null) {
                        listener.onSegmentChanged(selectedSegment);
                    }
                    dragging = false;
                    return true;
            }
            return false;
        }
    }

    public interface OnDubbingTimeChangeListener {
        /**
         * Before a segment is moved, so the caller can keep an undo snapshot.
         */
        void onBeforeSegmentChange();

        void onSegmentChanged(SegmentMusicModel segment);

        void onSegmentDeleted(SegmentMusicModel segment);

        void onSegmentClick(View segment);
    }
}
