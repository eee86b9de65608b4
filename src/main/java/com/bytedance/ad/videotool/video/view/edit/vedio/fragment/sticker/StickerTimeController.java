/*
 * Draws one horizontal bar per sticker of a single type and turns touches on that strip into time
 * edits written straight into the sticker models. The controller owns the sticker list and the
 * selection, and its inner TimeBarView reads both in onDraw and onTouchEvent. Every public mutator
 * invalidates the view so the strip redraws. A press picks a drag mode from where it lands
 * relative to the selected bar and saves the starting range. Each move recomputes the range from
 * that snapshot, clamped to 0, duration and MIN_DURATION, and reports it through the listener.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.video.view.edit.vedio.weight.VideoScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Time bars of the stickers of one type under the editor's timeline, at
 * VideoScrollLayout.PIXELS_PER_MILLI, with HANDLE_WIDTH of room on each side. Tapping a bar
 * selects its sticker; the selected one has handles to drag its start and end, and its body moves
 * the whole range.
 */
public class StickerTimeController {
    /**
     * Room before time 0 and after the last bar, so the handles drawn outside a sticker's range
     * stay inside the view; timeToX adds it to every x.
     */
    public static final int HANDLE_WIDTH = DimenUtils.dpToPx(12);
    /**
     * Shortest range a sticker can be trimmed to, in ms.
     */
    private static final int MIN_DURATION = 500;
    /**
     * Records what a press grabbed. ACTION_DOWN sets it, each ACTION_MOVE reads it, and ACTION_UP
     * or ACTION_CANCEL resets it to DRAG_NONE.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_START = 1;
    private static final int DRAG_END = 2;
    private static final int DRAG_BODY = 3;

    /**
     * Not final, since setVideoModel swaps it, but the bars follow a new model only after
     * refresh() is called.
     */
    private VideoModel videoModel;
    private final OnStickerTimeEditListener listener;
    /**
     * Timeline length in ms: endOf cuts bars at it and drags are clamped to it.
     */
    private final int duration;
    private final int stickerType;
    /**
     * Bars in drawing order, so a later sticker is drawn over an earlier one; neither refresh nor
     * addSticker ever adds null.
     */
    private final List<StickerModel> stickers = new ArrayList<>();
    /**
     * Null when nothing is selected. Only the selected sticker gets handles and can be dragged.
     */
    private StickerModel selectedSticker;
    private final TimeBarView barView;

    public StickerTimeController(VideoModel videoModel, FrameLayout container, OnStickerTimeEditListener listener, int duration, int stickerType) {
        this.videoModel = videoModel;
        this.listener = listener;
        this.duration = duration;
        this.stickerType = stickerType;
        barView = new TimeBarView(container.getContext());
        container.addView(barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    /**
     * Takes the stickers of this controller's type from the model again.
     */
    public void refresh() {
        // Rebuilt from scratch, so stickers removed from the model drop out and stickers added
        // elsewhere show up.
        stickers.clear();
        if (videoModel != null && videoModel.stickerList != null) {
            for (StickerModel model : videoModel.stickerList) {
                if (model != null && model.type == stickerType) {
                    stickers.add(model);
                }
            }
        }
        // A selection no longer in the model is dropped, so no handles are drawn for a sticker
        // that is gone.
        if (!stickers.contains(selectedSticker)) {
            selectedSticker = null;
        }
        barView.invalidate();
    }

    public void addSticker(StickerModel model) {
        if (model != null && !stickers.contains(model)) {
            stickers.add(model);
        }
        // Selects the sticker even when it was already listed; passing null clears the selection
        // without adding anything.
        selectedSticker = model;
        barView.invalidate();
    }

    public void removeSticker(StickerModel model) {
        stickers.remove(model);
        // Clearing the selection keeps handles from drawing or dragging a sticker that has left
        // the strip.
        if (selectedSticker == model) {
            selectedSticker = null;
        }
        barView.invalidate();
    }

    /**
     * Unlike a tap on the strip, this does not call listener.onStickerSelected.
     */
    public void setSelectedSticker(StickerModel model) {
        selectedSticker = model;
        barView.invalidate();
    }

    /**
     * Time 0 lands at x = HANDLE_WIDTH, and time t lands t × PIXELS_PER_MILLI pixels further
     * right; ACTION_MOVE divides by the same factor to go back.
     */
    private static float timeToX(long time) {
        return HANDLE_WIDTH + time * VideoScrollLayout.PIXELS_PER_MILLI;
    }

    /**
     * End used for drawing, hit tests and the drag snapshot; e.g. endTime 7000 with duration 6000
     * gives 6000.
     */
    private int endOf(StickerModel model) {
        return Math.min(model.endTime, duration);
    }

    private class TimeBarView extends View {
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * downX, downStart and downEnd are taken at the press. Each move is computed from them
         * rather than from the previous move, so the int truncation of each step does not add up
         * over a drag.
         */
        private int dragMode = DRAG_NONE;
        private float downX;
        private int downStart;
        private int downEnd;

        TimeBarView(Context context) {
            super(context);
            handlePaint.setColor(Color.parseColor("#FFFE2A55"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Unselected bars fill the middle half of the height; the selected one fills the full
            // height.
            float top = getHeight() / 4f;
            float bottom = getHeight() * 3f / 4f;
            // Reset on every draw because the selected bar below changes the same paint.
            barPaint.setColor(Color.parseColor("#66FFFFFF"));
            for (StickerModel model : stickers) {
                if (model != selectedSticker) {
                    canvas.drawRect(timeToX(model.startTime), top, timeToX(endOf(model)), bottom, barPaint);
                }
            }
            // Drawn after the loop so the selected bar and its handles lie over any bar they
            // overlap.
            if (selectedSticker != null) {
                float left = timeToX(selectedSticker.startTime);
                float right = timeToX(endOf(selectedSticker));
                barPaint.setColor(Color.parseColor("#99FE2A55"));
                canvas.drawRect(left, 0, right, getHeight(), barPaint);
                canvas.drawRect(left - HANDLE_WIDTH, 0, left, getHeight(), handlePaint);
                canvas.drawRect(right, 0, right + HANDLE_WIDTH, getHeight(), handlePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Hit zones for the selected sticker are: start handle [left − HANDLE_WIDTH,
                    // left), end handle (right, right + HANDLE_WIDTH], body [left, right]. Because
                    // the handle ranges exclude left and right, those two points go to the body.
                    dragMode = DRAG_NONE;
                    if (selectedSticker != null) {
                        float left = timeToX(selectedSticker.startTime);
                        float right = timeToX(endOf(selectedSticker));
                        if (x >= left - HANDLE_WIDTH && x < left) {
                            dragMode = DRAG_START;
                        } else if (x > right && x <= right + HANDLE_WIDTH) {
                            dragMode = DRAG_END;
                        } else if (x >= left && x <= right) {
                            dragMode = DRAG_BODY;
                        }
                    }
                    if (dragMode != DRAG_NONE) {
                        downX = x;
                        downStart = selectedSticker.startTime;
                        downEnd = endOf(selectedSticker);
                        // Keeps any parent from intercepting the remaining events of this drag
                        // gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (listener != null) {
                            listener.onEditStart();
                        }
                        // Returning true on the press is what makes this view receive the moves
                        // and the up of the gesture.
                        return true;
                    }
                    // a tap on another bar selects its sticker
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        // Searched from the end because later stickers are drawn on top, so a tap
                        // where bars overlap picks the visible one. The tap only selects and
                        // starts no drag.
                        StickerModel model = stickers.get(i);
                        if (x >= timeToX(model.startTime) && x <= timeToX(endOf(model))) {
                            selectedSticker = model;
                            invalidate();
                            if (listener != null) {
                                listener.onStickerSelected(model);
                            }
                            return true;
                        }
                    }
                    // A press on empty space returns false, so the touch passes on and the
                    // selection stays.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Also covers a sticker that was removed or deselected mid-drag.
                    if (dragMode == DRAG_NONE || selectedSticker == null) {
                        return false;
                    }
                    // Converts pixels to ms; the cast truncates toward zero.
                    int delta = (int) ((x - downX) / VideoScrollLayout.PIXELS_PER_MILLI);
                    if (dragMode == DRAG_START) {
                        // Keeps start in [0, downEnd − MIN_DURATION] and leaves endTime as it was.
                        // With downStart 1000 and downEnd 4000, delta −2000 gives max(0,
                        // min(−1000, 3500)) = 0, and delta +3000 gives 3500.
                        selectedSticker.startTime = Math.max(0, Math.min(downStart + delta, downEnd - MIN_DURATION));
                    } else if (dragMode == DRAG_END) {
                        // Keeps end in [downStart + MIN_DURATION, duration]; e.g. downEnd 4000,
                        // delta 5000 and duration 6000 give min(6000, max(9000, 1500)) = 6000.
                        selectedSticker.endTime = Math.min(duration, Math.max(downEnd + delta, downStart + MIN_DURATION));
                    } else {
                        // A body drag keeps the length and slides the range within [0, duration].
                        // For 1000–4000 with delta 4000 and duration 6000, start is max(0,
                        // min(5000, 3000)) = 3000 and end is 6000.
                        int length = downEnd - downStart;
                        int start = Math.max(0, Math.min(downStart + delta, duration - length));
                        selectedSticker.startTime = start;
                        selectedSticker.endTime = start + length;
                    }
                    invalidate();
                    if (listener != null) {
                        listener.onTimeChanged(selectedSticker);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel counts as handled only when it ends a drag; no listener call
                    // marks the end.
                    boolean handled = dragMode != DRAG_NONE;
                    dragMode = DRAG_NONE;
                    return handled;
            }
            return false;
        }
    }

    /**
     * TimeBarView calls onEditStart once per press on the selected sticker, and onTimeChanged
     * after each move has written the new times into the model. It calls onStickerSelected when a
     * tap picks another bar.
     */
    public interface OnStickerTimeEditListener {
        /**
         * Before the first change of a drag.
         */
        void onEditStart();

        void onTimeChanged(StickerModel stickerModel);

        void onStickerSelected(StickerModel stickerModel);
    }
}
