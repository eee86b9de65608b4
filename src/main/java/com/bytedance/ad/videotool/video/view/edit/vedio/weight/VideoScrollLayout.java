/*
 * Shows an edited video's segments as a horizontally scrollable strip, converts the scroll
 * position to milliseconds and reports which segment and clip time sit under the cursor. setData
 * builds one CoverFrameLayout per segment inside a DragFrameLayout, between a leading and a
 * trailing add button, and sizes the time ruler to the total duration. Each scroll change is
 * clamped to the end of the timeline and mirrored into the thumbnail list. When the position
 * differs from the editor's, it is turned into a VideoScrollState for the listener. Touches pause
 * playback, clicks keep at most one segment selected, and finished cover drags are applied to the
 * video track. setData supplies the model, editor, track and thumbnail list that the scroll and
 * click handlers read, so it has to run first.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.weight;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.widget.TimeScaleView;

import java.util.ArrayList;
import java.util.List;

/**
 * As a HorizontalScrollView it holds the single contentLayout child; the ruler, covers and add
 * buttons all live inside it.
 */
public class VideoScrollLayout extends HorizontalScrollView {
    private Context context;
    private FrameLayout contentLayout;
    private DragFrameLayout dragLayout;
    private TimeScaleView timeScaleView;
    /**
     * The cover picked by the last click, or null after a click deselects it or an unconsumed drag
     * clears the selection.
     */
    private View selectedView;
    private ImageView addButton;
    private ImageView addButtonEnd;
    private HorizontalListView thumbnailList;

    private VideoScrollerListener scrollerListener;
    /**
     * SCALE_DP is 40dp of width per second, and PIXELS_PER_MILLI divides it by 1000. Where 40dp is
     * 80px this gives 0.08px per ms, so a 5000 ms segment is 400px wide plus its two borders.
     */
    public static final int SCALE_DP = DimenUtils.dpToPx(40);
    public static final float PIXELS_PER_MILLI = SCALE_DP / 1000.0F;

    private int screenWidth;

    private VideoModel videoModel;
    private VideoEditor videoEditor;
    private YPNvsVideoTrack videoTrack;

    /**
     * One cover per segment, in videoList order, rebuilt by setData. When it is empty,
     * updateVideoScrollState and getCursorOverVideoSegment return null.
     */
    private final List<CoverFrameLayout> coverLayouts = new ArrayList<>();

    public VideoScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        screenWidth = ScreenUtils.getScreenWidth(context);
        /*
            宽度修正=屏幕宽/2-30dp(用于补齐拖拽框左侧的30dp)-边框固定宽度
         */
        int originWidth = screenWidth / 2 - DimenUtils.dpToPx(30) - CoverFrameLayout.BORDER_WIDTH;

        contentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        addView(contentLayout);

        // TimeScaleView
        timeScaleView = new TimeScaleView(context);
        FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(28));
        timeParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The margin is the add button's 30dp plus one cover border, so the ruler's zero mark
        // lines up with the first segment's content.
        timeParams.leftMargin = DimenUtils.dpToPx(30) + CoverFrameLayout.BORDER_WIDTH;
        // One tick per second at SCALE_DP pixels, the same scale used for cover widths, keeps the
        // ruler aligned with the strip.
        timeScaleView.setWidthPerSeconds(SCALE_DP);
        timeScaleView.setSecondsSpace(1);
        timeScaleView.setTextSize(DimenUtils.dpToPx(10));
        timeScaleView.setTextColor(Color.parseColor("#5D5D5D"));
        timeScaleView.setLayoutParams(timeParams);
        contentLayout.addView(timeScaleView);

        dragLayout = new DragFrameLayout(context);
        FrameLayout.LayoutParams dragParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(46));
        dragParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        dragLayout.setLayoutParams(dragParams);
        contentLayout.addView(dragLayout);

        addButton = new ImageView(context);
        // The leading add button starts invisible; setData puts it first in dragLayout, and its
        // clicks go to onAddClick(true).
        addButton.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                DimenUtils.dpToPx(30), DimenUtils.dpToPx(30));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        addButton.setLayoutParams(imageParams);
        addButton.setScaleType(ImageView.ScaleType.FIT_XY);
        addButton.setLayoutParams(imageParams);
        addButton.setImageResource(R.drawable.activity_video_edit_plus_icon);
        addButton.setOnClickListener(clickListener);

        // Equal originWidth padding on both sides is half the screen less the add button's 30dp
        // and a border. This lets both ends of the timeline scroll to the middle of the screen.
        contentLayout.setPadding(originWidth, 0, originWidth, 0);
    }

    private int touchDownX = 0;
    private boolean isTouching = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so its result can gate the deselect on move below.
        boolean consumed = super.dispatchTouchEvent(ev);

        final int action = ev.getAction();
        final int rawX = (int) ev.getRawX();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                touchDownX = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                // 按下的时候如果已经在播放,暂停视频的播放
                if (videoEditor != null && videoEditor.isPlaying()) {
                    videoEditor.pause();
                }

                isTouching = true;
                // rawX is a screen coordinate, so the 5px move threshold is measured from where
                // the finger went down, not from content that may already be scrolling. UP and
                // CANCEL reset touchDownX to 0, which the move check treats as no press recorded.
                touchDownX = rawX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Selection is cleared only once a press is recorded, the finger has moved more
                // than 5px and the event went unconsumed.
                if (touchDownX != 0 && Math.abs(touchDownX - rawX) > 5 && !consumed) {
                    if (dragLayout != null && dragLayout.getChildList() != null) {
                        // 没有消费,滚动视频 取消选中
                        for (View view : dragLayout.getChildList()) {
                            if (view.isSelected()) {
                                view.setSelected(false);
                                selectedView = null;
                            }
                        }
                    }
                }
                break;
        }

        return consumed;
    }

    /**
     * The fields are stored before the null check. A null model still replaces the editor, track
     * and thumbnail list and empties coverLayouts, but leaves dragLayout's previous children in
     * place.
     */
    public void setData(VideoModel videoModel, VideoEditor videoEditor, YPNvsVideoTrack videoTrack, HorizontalListView thumbnailList) {
        this.videoModel = videoModel;
        this.videoEditor = videoEditor;
        this.videoTrack = videoTrack;
        this.thumbnailList = thumbnailList;

        coverLayouts.clear();
        if (videoModel == null || videoModel.videoList == null) {
            return;
        }

        // The trailing add button is created on the first call and reused afterwards.
        // removeAllViews below detaches it so it can be re-added last.
        if (addButtonEnd == null) {
            addButtonEnd = new ImageView(context);
            FrameLayout.LayoutParams endParams = new FrameLayout.LayoutParams(
                    DimenUtils.dpToPx(30), DimenUtils.dpToPx(30));
            endParams.gravity = Gravity.CENTER_VERTICAL;
            addButtonEnd.setScaleType(ImageView.ScaleType.FIT_XY);
            addButtonEnd.setImageResource(R.drawable.activity_video_edit_plus_icon);
            addButtonEnd.setLayoutParams(endParams);
            addButtonEnd.setVisibility(INVISIBLE);
            addButtonEnd.setOnClickListener(clickListener);
        }

        // After the rebuild the children are the leading add button, one cover per segment in list
        // order, then the trailing add button.
        dragLayout.removeAllViews();
        dragLayout.addView(addButton);

        boolean hadSelected = false;
        int totalDuration = 0;
        for (int i = 0; i < this.videoModel.videoList.size(); i++) {
            SegmentVideoModel video = this.videoModel.videoList.get(i);
            final CoverFrameLayout coverLayout = new CoverFrameLayout(context);
            // Width is play time times PIXELS_PER_MILLI plus a border on each side; e.g. 2500 ms
            // at 0.08 gives 200px plus two borders.
            coverLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (video.playTime() * PIXELS_PER_MILLI) + CoverFrameLayout.BORDER_WIDTH * 2, ViewGroup.LayoutParams.MATCH_PARENT));
            coverLayout.setMinDuration(100);
            coverLayout.setWidthPxPerMills(PIXELS_PER_MILLI);
            coverLayout.setTag(video);
            coverLayout.setOnClickListener(clickListener);
            coverLayout.setOnDurationChangedListener(durationChangedListener);
            coverLayout.setHorizontalScrollView(this);

            dragLayout.addView(coverLayout);
            coverLayouts.add(coverLayout);
            totalDuration += video.playTime();
            // Only the first segment flagged selected is shown selected and reported; any later
            // flagged segment has its model flag cleared. For example, flags false, true, true
            // leave just the second segment selected.
            if (hadSelected) {
                // 保证列表里只有一个选中状态
                video.selected = false;
            } else if (video.selected) {
                // 找到被选中的那个
                coverLayout.setSelected(true);
                if (scrollerListener != null) {
                    scrollerListener.onSegmentSelected(true, video);
                }
                hadSelected = true;
            }
        }
        ((VideoThumbnailAdapter) thumbnailList.getAdapter()).setThumbnailModels(this.videoModel.generateThumbnailModels(1000));

        timeScaleView.setMaxTimeByMode(totalDuration, 1);

        dragLayout.addView(addButtonEnd);
        // Posting waits until the new covers are laid out, then computes the state and pulls back
        // a scroll position left over from a longer timeline.
        dragLayout.post(new Runnable() {
            @Override
            public void run() {
                updateVideoScrollState();
                clampScroll();
            }
        });
    }

    /**
     * The timeline end in pixels is the total play duration times PIXELS_PER_MILLI. Scroll past it
     * is pulled back, and the thumbnail list always receives the final scrollX.
     */
    private void clampScroll() {
        if (videoModel == null) {
            return;
        }

        int tailX = (int) (videoModel.computePlayDuration() * PIXELS_PER_MILLI);
        if (getScrollX() > tailX) {
            scrollTo(tailX, 0);
        }

        thumbnailList.setScrollOffset(getScrollX());
    }

    @Override
    protected void onScrollChanged(int scrollX, int y, int oldX, int oldY) {
        super.onScrollChanged(scrollX, y, oldX, oldY);
        // 滚动到最后的边界
        if (videoModel != null
                && scrollX > videoModel.computePlayDuration() * PIXELS_PER_MILLI) {
            // This is the same end bound as clampScroll; the scrollTo re-enters this method with
            // the clamped value.
            scrollTo((int) (videoModel.computePlayDuration() * PIXELS_PER_MILLI), 0);
        }

        thumbnailList.setScrollOffset(getScrollX());

        // videoIndex is the scroll position in milliseconds; e.g. scrollX 400 at 0.08 px/ms gives
        // 5000. The state is recomputed only when this differs from the editor's current position.
        int videoIndex = (int) (getScrollX() / PIXELS_PER_MILLI);
        if (videoEditor != null && videoIndex != videoEditor.getCurrentPosition()) {
            updateVideoScrollState();
        }
    }

    /**
     * Milliseconds are converted to pixels, and the resulting onScrollChanged does the clamping
     * and the state update. Nothing happens until setData has supplied an editor.
     */
    public void scrollToTime(long time) {
        if (videoEditor == null) {
            return;
        }

        this.scrollTo((int) (PIXELS_PER_MILLI * time),
                0);
    }

    /**
     * Adds up segment play times until the sum reaches the cursor time, which picks the segment
     * under the cursor and the offset into it. Example: with play times 3000 and 2000 and
     * scrollMilli 4000, the sums are 3000 and then 5000, so the second segment is chosen. Its
     * seekStartTime is 2000 - (5000 - 4000) = 1000, segmentIndex is 2 and clipTime is startTime +
     * 1000.
     */
    public VideoScrollState updateVideoScrollState() {
        L.logInfo("VideoItemScrollLayout", "updateVideoScrollState: ");
        if (coverLayouts.size() == 0 || videoEditor == null || videoModel == null
                || videoModel.videoList == null) {
            return null;
        }

        // 当前滚动了多少毫秒
        int scrollMilli = (int) (getScrollX() / PIXELS_PER_MILLI);

        SegmentVideoModel scrollVideo = null;
        int maxScrolled = 0;
        // 找到被点到最左边是哪一个clip,在clip的什么位置
        for (int i = 0; i < videoModel.videoList.size(); i++) {
            scrollVideo = videoModel.videoList.get(i);
            maxScrolled += scrollVideo.playTime();
            // Because of >=, an exact boundary belongs to the earlier segment. At scrollMilli 3000
            // the first segment gets seekStartTime 3000, fails the 100 ms margin and yields
            // clipTime -1. If the cursor lies past the total, the loop ends on the last segment.
            if (maxScrolled >= scrollMilli) {
                break;
            }
        }
        // 找不到对应的视频
        if (scrollVideo == null) {
            return null;
        }

        VideoScrollState state = new VideoScrollState();
        int seekStartTime = scrollVideo.playTime() - (maxScrolled - scrollMilli);
        // segmentIndex is 1-based, and scrollX is set to milliseconds, not pixels.
        state.segmentIndex = videoModel.videoList.indexOf(scrollVideo) + 1;
        state.scrollX = scrollMilli;
        // A clip time is given only when the cursor is more than 100 ms inside the segment's start
        // and at least 100 ms before its end. The offset is added to startTime to give a time in
        // the source clip.
        if (seekStartTime > 100 && seekStartTime + 100 <= scrollVideo.playTime()) {
            state.clipTime = scrollVideo.startTime + seekStartTime;
        } else if (seekStartTime == 0 && videoModel.videoList.indexOf(scrollVideo) == 0) {
            if (scrollVideo.playTime() >= 1100) {
                state.clipTime = scrollVideo.startTime + 1000;
            } else if (scrollVideo.playTime() >= 200) {
                state.clipTime = scrollVideo.startTime + scrollVideo.playTime() / 2;
            } else {
                state.clipTime = -1;
            }
        } else {
            state.clipTime = -1;
        }

        state.segment = scrollVideo;
        state.isTouching = isTouching;

        if (scrollerListener != null) {
            scrollerListener.onScrollStateChanged(state);
        }

        return state;
    }

    private CoverFrameLayout.OnDurationChangedListener durationChangedListener =
            new CoverFrameLayout.OnDurationChangedListener() {
                @Override
                public void onDurationChanged(final SegmentVideoModel segmentVideoModel, final int dragType) {
                    if (segmentVideoModel == null || videoEditor == null) {
                        return;
                    }
                    // The work runs 16 ms later on dragLayout, and the checks above use the values
                    // seen at callback time.
                    dragLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // Only dragType 2 trims the track clip to the segment's new start and
                            // end, refreshes the state and ruler, and, if a listener is set,
                            // updates sticker effects and reports the model.
                            if (dragType == 2) {
                                videoTrack.trimClip(videoModel.getSegmentIndex(segmentVideoModel), segmentVideoModel.startTime,
                                        segmentVideoModel.endTime);
                                updateVideoScrollState();

                                // 刷新时间刻度
                                int maxDuration = videoModel.computePlayDuration();
                                timeScaleView.setMaxTimeByMode(maxDuration, 1);

                                if (scrollerListener != null) {
                                    videoModel.modifyStickerEffectModel(segmentVideoModel);
                                    scrollerListener.onVideoModelChanged(videoModel);
                                }
                            }

                            // 刷新缩略图
                            ((VideoThumbnailAdapter) (thumbnailList.getAdapter()))
                                    .setThumbnailModels(
                                            videoModel.generateThumbnailModels(1000));

                            // Every accepted callback regenerates the thumbnails and clamps, since
                            // a shorter timeline can leave the scroll past its new end.
                            clampScroll();
                        }
                    }, 16);
                }
            };

    /**
     * The two add buttons report onAddClick, true for the leading one and false for the trailing
     * one; any other view is treated as a segment cover.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == addButton) {
                if (scrollerListener != null) {
                    scrollerListener.onAddClick(true);
                }
                return;
            }
            if (view == addButtonEnd) {
                if (scrollerListener != null) {
                    scrollerListener.onAddClick(false);
                }
                return;
            }
            // 去掉其他的选中状态
            for (int i = 0; i < dragLayout.getChildCount(); i++) {
                View child = dragLayout.getChildAt(i);
                if (!(child instanceof CoverFrameLayout)) {
                    continue;
                }
                if (view == dragLayout.getChildAt(i)) {
                    continue;
                }
                child.setSelected(false);
                if (child.getTag() == null) {
                    continue;
                }

                SegmentVideoModel cuevideo = (SegmentVideoModel) child.getTag();
                if (cuevideo == null) {
                    continue;
                }
                cuevideo.selected = false;
            }

            // 切换选中状态，触发相关回调
            if (view.isSelected()) {
                selectedView = null;
                view.setSelected(false);

                if (scrollerListener != null) {
                    scrollerListener.onSegmentSelected(false, (SegmentVideoModel) view.getTag());
                }
            } else {
                if (scrollerListener != null) {
                    scrollerListener.onSegmentSelected(true, (SegmentVideoModel) view.getTag());
                }
                selectedView = view;
                view.setSelected(true);
                view.bringToFront();
            }
            if (view.getTag() == null) {
                return;
            }

            // The model flag is synced last, so a later setData restores the same selection.
            SegmentVideoModel cuevideo = (SegmentVideoModel) view.getTag();
            if (cuevideo == null) {
                return;
            }
            cuevideo.selected = view.isSelected();
        }
    };


    public void setVideoScrollerListener(final VideoScrollerListener videoListener) {
        this.scrollerListener = videoListener;
    }

    public interface VideoScrollerListener {
        public void onSegmentSelected(boolean ifSelected, SegmentVideoModel video);

        // 添加视频按钮被点击
        public void onAddClick(boolean append);

        // 更新视频位置
        public void onScrollStateChanged(VideoScrollState state);

        // video segment 信息改变
        public void onVideoModelChanged(VideoModel videoModel);
    }

    public static class VideoScrollState {
        /**
         * Stays -1 unless set; updateVideoScrollState fills it with a 1-based position.
         */
        public int segmentIndex = -1;
        public int scrollX;
        public SegmentVideoModel segment;
        public boolean isTouching;

        // clip播放的时间
        public int clipTime = -1;
    }

    /**
     * Uses the same cumulative walk as updateVideoScrollState, but returns null instead of the
     * last segment when the cursor is past the total duration, and it never notifies the listener.
     */
    public SegmentVideoModel getCursorOverVideoSegment() {
        if (coverLayouts.size() == 0 || videoEditor == null || videoModel == null
                || videoModel.videoList == null) {
            return null;
        }

        // 当前滚动了多少毫秒
        int scrollMilli = (int) (getScrollX() / PIXELS_PER_MILLI);

        int maxScrolled = 0;
        // 找到被点到最左边是哪一个clip,在clip的什么位置
        for (int i = 0; i < videoModel.videoList.size(); i++) {
            SegmentVideoModel icueVideo = videoModel.videoList.get(i);
            maxScrolled += icueVideo.playTime();
            if (maxScrolled >= scrollMilli) {
                return icueVideo;
            }
        }

        return null;
    }
}
