/*
 * Lets the user add, restyle, retext, move, scale, rotate, retime and delete text captions on a
 * video, keeping three views of them in step: the editor's rendered captions, the overlay views in
 * the activity's sticker layout, and the timeline bars under the scrolling thumbnail strip. Each
 * StickerModel is shared by all three: it is the tag of its overlay view, an entry in
 * videoModel.stickerList and captionStickers, and the object passed to editor calls. Listeners
 * registered in onResume and removed in onPause turn touches, timeline drags, playback progress
 * and scrolling into editor calls, each followed by a seek that redraws the frame. Before each
 * change pushUndoSnapshot stores a clone of the video model, and onUndoClick pops the newest one
 * and rebuilds the lists, overlay and timeline from it. onActivityCreated has to run first, since
 * it fetches the shared editor objects and builds the timeline controller.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.caption;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.presenter.CaptionPresenter;
import com.bytedance.ad.videotool.base.presenter.FetchLicContract;
import com.bytedance.ad.videotool.base.shortvideo.ui.HorizontalPaddingItemDecoration;
import com.bytedance.ad.videotool.base.ui.WrapLinearLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.base.widget.ObservableHorizontalScrollView;
import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.EditOpreate;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker.CaptionAdapter;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker.CaptionViewHolder;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker.StickerTimeController;
import com.bytedance.ad.videotool.video.view.edit.vedio.weight.VideoScrollLayout;
import com.bytedance.ad.videotool.video.widget.TimeScaleView;
import com.bytedance.ad.videotool.video.widget.sticker.StickerEditView;
import com.bytedance.ad.videotool.video.widget.sticker.YPStickerLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the caption-list view contract: the CaptionPresenter created in initData calls
 * showLicList, showInstalledLic, showMessage and showDownloadError back on this fragment, and each
 * of these returns early once the fragment is no longer added.
 */
public class TextStickerFragment extends VideoEditBaseFragment implements FetchLicContract.View {
    @BindView(2131493276)
    LinearLayout containerLayout;
    @BindView(2131493771)
    TextView playTimeTv;
    @BindView(2131493279)
    RecyclerView recyclerView;
    @BindView(2131493280)
    TimeScaleView scaleView;
    @BindView(2131493281)
    ObservableHorizontalScrollView scrollView;
    @BindView(2131493282)
    FrameLayout timeEditLayout;
    @BindView(2131493278)
    HorizontalListView horizontalListView;
    Unbinder unbinder;
    private VideoEditor videoEditor;
    private YPNvsVideoTrack videoTrack;
    private SelectedImageView selectedImageView;
    private YPStickerLayout stickerLayout;
    private VideoEditActivity editActivity;
    private CaptionAdapter captionAdapter;
    private FetchLicContract.Presenter presenter;
    private List<LicResModel> licResModels;
    private StickerTimeController stickerTimeController;
    private VideoThumbnailAdapter thumbnailAdapter;
    /**
     * Next z-order value to hand out; each selection or restyle takes maxZValue++ so the touched
     * caption gets a value above every earlier one, and refreshStickerList raises it past the
     * values already stored in the model.
     */
    private int maxZValue = 0;
    private TextStickerEditFragment textEditFragment;
    private TextStickerInputFragment textInputFragment;

    /**
     * Undo stack of model snapshots, newest last; pushUndoSnapshot appends, onUndoClick removes
     * from the end, and updateUndoButton marks the undo icon selected only while the stack is
     * non-empty.
     */
    private List<EditOpreate> editOperations = new ArrayList<>();

    /**
     * The type 0 entries of videoModel.stickerList, rebuilt by refreshStickerList and kept in step
     * by applyCaption and onStickerDeleted; showStickers draws the overlay from this list.
     */
    private List<StickerModel> captionStickers = new ArrayList<>();

    /**
     * Set false by playback progress just before it scrolls the strip, so the scroll callback that
     * follows does not seek the editor to the position it is already playing; that callback sets
     * it true again at the end of every run.
     */
    private boolean scrollSyncEnabled = true;

    private StickerTimeController.OnStickerTimeEditListener stickerTimeListener = new StickerTimeController.OnStickerTimeEditListener() {

        @Override
        public void onEditStart() {
            pushUndoSnapshot();
        }

        @Override
        public void onTimeChanged(StickerModel stickerModel) {
            // Each time change goes to the editor and the current position is sought again, so the
            // frame on screen reflects the new start or end at once.
            if (videoEditor != null) {
                videoEditor.updateCaptionTime(stickerModel);
                videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
            }
        }

        @Override
        public void onStickerSelected(StickerModel stickerModel) {
            if (stickerModel == null) {
                return;
            }
            // Bumping zValue brings the chosen caption to the top of the order kept in the model.
            stickerModel.zValue = maxZValue++;
            if (videoEditor != null) {
                // If the playhead lies within the caption's start and end, the frame is only
                // redrawn; otherwise playback jumps to the caption's start so it is visible.
                // Example: caption 4000 to 7000 ms, playhead 2000 → seek to 4000.
                int curTime = videoEditor.getCurrentPosition();
                if (stickerModel.startTime <= curTime && stickerModel.endTime >= curTime) {
                    videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
                } else {
                    videoEditor.seekWithFlag(stickerModel.startTime, 2);
                }
            }
            if (stickerLayout != null) {
                // The overlay view is found by comparing each child's tag with the model, because
                // the tag is the link between a view and its model.
                for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                    View stickerView = stickerLayout.getChildAt(i);
                    if (stickerView == null) {
                        continue;
                    }
                    if (stickerModel.equals(stickerView.getTag())) {
                        stickerLayout.setCurrentEditSticker(stickerView);
                    }
                }
            }
        }
    };

    private VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor.OnPlayStateChangeListener() {

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayProgress(long playTime, boolean isEnd) {
            scrollSyncEnabled = false;
            if (scrollView != null) {
                // Milliseconds become pixels with the same PIXELS_PER_MILLI that sized the scale
                // view, so the strip scrolls to the playhead; visibility is refreshed afterwards
                // because captions appear and vanish with time.
                scrollView.scrollTo((int) (playTime * VideoScrollLayout.PIXELS_PER_MILLI), 0);
            }
            updateStickerVisibility((int) playTime);
        }

        @Override
        public void onPlayStop() {

        }
    };

    private YPStickerLayout.OnTextStickerEditClickListener textStickerEditListener = new YPStickerLayout.OnTextStickerEditClickListener() {

        @Override
        public void onEditClick(@NonNull View view) {
            // Playback is paused before opening the style editor or the text input, so the frame
            // stays put while editing.
            pausePlayback();
            showTextEditFragment();
        }

        @Override
        public void onTextClick(@NonNull View view) {
            pausePlayback();
            StickerModel stickerModel = (StickerModel) view.getTag();
            if (stickerModel != null) {
                showTextInputFragment(stickerModel.text);
            }
        }
    };

    private YPStickerLayout.OnStickerEditListener stickerEditListener = new YPStickerLayout.OnStickerEditListener() {
        @Override
        public void onSelectionCleared() {
            if (stickerTimeController != null) {
                // Clearing the overlay selection clears the timeline selection too.
                stickerTimeController.setSelectedSticker((StickerModel) null);
            }
        }

        @Override
        public void onStickerTouchStart(@NonNull View view) {

        }

        @Override
        public void onStickerMove(@NonNull View view, float newCenterX, float newCenterY) {
            StickerModel stickerModel = (StickerModel) view.getTag();
            if (stickerModel == null || videoEditor == null || stickerLayout == null) {
                return;
            }
            // Converts the touched centre from overlay pixels to video pixels on each axis.
            // Example: overlay 540 wide, video 1080 wide, newCenterX 270 → 540 is passed to
            // translateCaption.
            videoEditor.translateCaption(stickerModel, newCenterX * (float) videoModel.getVideoWidth() / (float) stickerLayout.getWidth(), newCenterY * (float) videoModel.getVideoHeight() / (float) stickerLayout.getHeight());
            // The translation is set from centerOffsetX and centerOffsetY read back from the model
            // after the editor call, as fractions of the overlay size, so the view sits where the
            // model says rather than at the raw touch point.
            view.setTranslationX(stickerModel.centerOffsetX * (float) stickerLayout.getWidth());
            view.setTranslationY(stickerModel.centerOffsetY * (float) stickerLayout.getHeight());
            videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
            stickerModel.drag = true;
            stickerModel.dragState = "drag";
        }

        @Override
        public void onStickerScaleRotate(@NonNull View view, float newScaleX, float newScaleY, float newRotation) {
            StickerModel stickerModel = (StickerModel) view.getTag();
            if (stickerModel == null) {
                return;
            }
            // Width and height are fractions of the overlay and are multiplied by the gesture's
            // scale. The tiny addend keeps height from being exactly 0 even when newScaleY is 0,
            // and showStickers skips any model whose width or height is exactly 0.
            stickerModel.width = stickerModel.width * newScaleX;
            stickerModel.height = stickerModel.height * newScaleY + 0.000001f;

            if (videoEditor != null) {
                videoEditor.scaleCaption(stickerModel, newScaleX, newScaleY);
                videoEditor.rotateCaption(stickerModel, newRotation);
                videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
            }
        }

        @Override
        public void onStickerTouchEnd(@NonNull View view) {

        }

        @Override
        public void onStickerSelected(@NonNull View view) {
            // Unlike the timeline path, this one also passes the new z value to the editor, then
            // selects the same model on the timeline so both views highlight it.
            final StickerModel model = (StickerModel) view.getTag();
            if (model != null && videoEditor != null) {
                model.zValue = maxZValue++;
                videoEditor.updateStickerZValue(model);
                videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);

                if (stickerTimeController != null) {
                    stickerTimeController.setSelectedSticker(model);
                }
            }
        }

        @Override
        public void onStickerDeleted(@NonNull View view) {
            // The snapshot is taken before anything is removed, so undo brings the caption back.
            // The model is then dropped from the editor, the video model's list, captionStickers
            // and the timeline.
            pushUndoSnapshot();
            final StickerModel model = (StickerModel) view.getTag();
            if (videoEditor != null) {
                videoEditor.removeCaption(model);
                videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
            }
            videoModel.stickerList.remove(model);
            captionStickers.remove(model);
            if (stickerTimeController != null) {
                stickerTimeController.removeSticker(model);
            }
        }
    };

    private ObservableHorizontalScrollView.OnScrollChangeListener scrollChangeListener = new ObservableHorizontalScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, boolean byUser) {
            // Seeks only when the scroll did not come from playback; the thumbnail list mirrors
            // every scroll regardless, using the raw scrollX.
            if (scrollSyncEnabled && videoEditor != null) {
                // This converts scroll pixels to milliseconds. Example: if pxPerMs were 0.1,
                // scrollX 500 would give 5000 ms. onProgress does the reverse with playTime * pxPerMs.
                long scrollTime = (long) ((float) view.getScrollX() / VideoScrollLayout.PIXELS_PER_MILLI);
                videoEditor.seekWithFlag(scrollTime, 2);
                // For user drags the time label is shown and its hide task rescheduled, so the
                // label disappears 250 ms after the last scroll event rather than after the first.
                if (byUser && playTimeTv != null) {
                    playTimeTv.setText(TimeUtil.formatMillis(scrollTime));
                    playTimeTv.setVisibility(View.VISIBLE);
                    playTimeTv.removeCallbacks(hidePlayTimeTask);
                    playTimeTv.postDelayed(hidePlayTimeTask, 250L);
                }
            }
            if (horizontalListView != null) {
                horizontalListView.syncScroll(scrollX);
            }
            scrollSyncEnabled = true;
        }
    };

    private Runnable hidePlayTimeTask = new Runnable() {
        @Override
        public void run() {
            // The task can run after the view has been destroyed, hence the validity check.
            if (!isViewValid()) {
                return;
            }
            if (playTimeTv != null) {
                playTimeTv.setVisibility(View.GONE);
            }
        }
    };

    private CaptionViewHolder.StickerItemClickListener captionItemClickListener = new CaptionViewHolder.StickerItemClickListener() {
        @Override
        public void onItemClick(final LicResModel model) {
            if (model == null || stickerLayout == null) {
                return;
            }
            pausePlayback();
            // Logs the chosen caption's name and id.
            UILog.create("ad_caption_selected").put("caption_name", model.name).put("caption_id", model.uuid).build().send();
            // A caption with a font file has it registered from assets and the returned family
            // name stored on the model; applyCaption compares these family names to decide whether
            // anything changed.
            if (!TextUtils.isEmpty(model.font)) {
                model.fontFamily = VideoEditorNvsImpl.registerFont("assets:/" + model.font);
            }
            applyCaption(model);
        }
    };

    private TextStickerEditFragment.OnTextStickerEditListener textEditListener = new TextStickerEditFragment.OnTextStickerEditListener() {
        @Override
        public void onConfirm() {
            // Confirm and cancel both just close the style editor; this listener does not roll
            // anything back on cancel.
            hideTextEditFragment();
        }

        @Override
        public void onCancel() {
            hideTextEditFragment();
        }
    };

    private TextStickerInputFragment.OnInputStatusChangeListener inputStatusListener = new TextStickerInputFragment.OnInputStatusChangeListener() {
        @Override
        public void onInputFinished(String text) {
            if (stickerLayout != null) {
                View stickerView = stickerLayout.getCurrentEditSticker();
                if (stickerView != null) {
                    StickerModel model = (StickerModel) stickerView.getTag();
                    if (model != null) {
                        // Null or whitespace-only input falls back to the default caption text, so
                        // a caption never ends up blank.
                        if (text == null || TextUtils.isEmpty(text.trim())) {
                            text = SystemUtils.getString(R.string.sticker_content_default);
                        }
                        float oldWidth = model.width;
                        float oldHeight = model.height;
                        // Height is cleared before updateCaptionText and read again after it, so
                        // the new layout height follows whatever height the model holds once the
                        // editor has taken the new text.
                        model.height = 0f;
                        model.text = text;
                        videoEditor.updateCaptionText(model);
                        videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                        // The view's current scale and the change in model size are folded into
                        // the layout params, and the scale is reset to 1. Example: 200 px wide,
                        // scaleX 1.5, model width unchanged → 300 px at scale 1.
                        params.width = (int) (params.width * (stickerView.getScaleX() * model.width / oldWidth));
                        params.height = (int) (params.height * (stickerView.getScaleY() * model.height / oldHeight));
                        stickerView.setScaleX(1f);
                        stickerView.setScaleY(1f);
                        stickerView.setLayoutParams(params);
                        stickerLayout.invalidate();
                    }
                }
            }
            hideTextInputFragment();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_sticker, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The editor, model, track, sticker layout and undo icon all come from the hosting
        // activity; if it is absent they stay null and initViews returns early.
        editActivity = (VideoEditActivity) getEditActivity();
        if (editActivity != null) {
            videoModel = editActivity.getVideoModel();
            videoEditor = editActivity.getVideoEditor();
            videoTrack = editActivity.getVideoTrack();
            stickerLayout = editActivity.getStickerLayout();
            selectedImageView = editActivity.getUndoIV();
        }
        // The controller gets the model, the layout it draws bars into, the timeline listener and
        // the duration as the end of its range.
        stickerTimeController = new StickerTimeController(videoModel, timeEditLayout, stickerTimeListener, videoEditor.getDuration(), 0);
        initViews();
        initData();
    }

    private void initData() {
        presenter = new CaptionPresenter(this);
        presenter.loadLicList(3);

        // refreshStickerList runs first, so out-of-range captions are dropped or clipped before
        // the editor and timeline are rebuilt from the lists.
        refreshStickerList();
        if (videoEditor != null) {
            // The editor's captions are rebuilt from the type 0 stickers collected in
            // captionStickers.
            videoEditor.clearCaptions();
            videoEditor.addCaptions(captionStickers);
        }

        if (stickerTimeController != null) {
            stickerTimeController.refresh();
        }

        if (stickerLayout != null) {
            // Overlay views are built in a posted task because showStickers sizes them from the
            // layout's width and height, which may still be 0 before layout; the selection is then
            // cleared so no sticker starts selected.
            stickerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isViewValid()) {
                        return;
                    }
                    if (stickerLayout != null) {
                        showStickers(captionStickers);
                        if (stickerLayout != null) {
                            stickerLayout.setCurrentEditSticker(null);
                        }
                    }
                }
            });
        }
        if (thumbnailAdapter != null) {
            // Thumbnail models use the same 1000 that initViews passes to the adapter, so the two
            // agree.
            thumbnailAdapter.setThumbnailModels(videoModel.generateThumbnailModels(1000));
        }
    }

    private void initViews() {

        // Without the editor, model or track nothing here is set up, including the adapters, which
        // is why captionAdapter and thumbnailAdapter are null-checked later.
        if (videoEditor == null || videoModel == null || videoTrack == null) {
            return;
        }
        scaleView.setMaxTime(videoEditor.getDuration());
        if (stickerLayout != null) {
            stickerLayout.setEditLocked(false);
            stickerLayout.setEditType(1);
            stickerLayout.setCurrentEditSticker(null);
        }

        captionAdapter = new CaptionAdapter(getContext(), captionItemClickListener);
        LinearLayoutManager llm = new WrapLinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        int padding = DimenUtils.dpToPx(11);
        recyclerView.addItemDecoration(new HorizontalPaddingItemDecoration(padding, padding, padding));
        recyclerView.setAdapter(captionAdapter);

        scrollView.setScrollListener(scrollChangeListener);

        // Half the screen width of padding on each side puts the start of the strip at the screen
        // centre at scroll offset 0, and lets the end reach the centre at full scroll. Example:
        // 1080 px screen → 540 px padding. The timeline container gets HANDLE_WIDTH less padding,
        // and timeEditLayout is HANDLE_WIDTH wider at each end, so the end handles fit while bars
        // stay aligned with the thumbnails.
        int horizontalPadding = ScreenUtils.getScreenWidth(BaseConfig.getContext()) / 2;
        horizontalListView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        containerLayout.setPadding(horizontalPadding - StickerTimeController.HANDLE_WIDTH, 0, horizontalPadding - StickerTimeController.HANDLE_WIDTH, 0);

        thumbnailAdapter = new VideoThumbnailAdapter(getContext(), VideoScrollLayout.PIXELS_PER_MILLI, 1000);
        horizontalListView.setAdapter(thumbnailAdapter);
        // Disabled so that only the scroll view moves it, through syncScroll.
        horizontalListView.setEnabled(false);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scaleView.getLayoutParams();
        // Width in pixels is PIXELS_PER_MILLI × duration, the same conversion the scroll listener
        // inverts.
        params.width = (int) (VideoScrollLayout.PIXELS_PER_MILLI * videoEditor.getDuration());
        scaleView.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) timeEditLayout.getLayoutParams();
        params.width = (int) (VideoScrollLayout.PIXELS_PER_MILLI * videoEditor.getDuration()) + StickerTimeController.HANDLE_WIDTH * 2;
        timeEditLayout.setLayoutParams(params);
        // After layout, seeking to the current position redraws the frame once the views exist.
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextStickerFragment.this.isViewValid()) {
                    return;
                }
                if (videoEditor != null) {
                    videoEditor.seekTo(videoEditor.getCurrentPosition());
                }
            }
        });
    }

    private void pausePlayback() {
        if (videoEditor != null && videoEditor.isPlaying()) {
            videoEditor.pause();
        }
    }

    /**
     * Shows a child only when time lies within its start and end, inclusive at both ends; children
     * without a tag are left as they are.
     */
    public void updateStickerVisibility(int time) {
        if (stickerLayout != null) {
            int len = stickerLayout.getChildCount();
            for (int i = 0; i < len; i++) {
                View child = stickerLayout.getChildAt(i);
                if (child != null && child.getTag() != null) {
                    StickerModel model = (StickerModel) child.getTag();
                    if (model.startTime <= time && time <= model.endTime) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public void updateUndoButton() {
        if (selectedImageView == null) {
            return;
        }
        if (editOperations != null && !editOperations.isEmpty()) {
            selectedImageView.setSelected(true);
        } else {
            selectedImageView.setSelected(false);
        }
    }

    private void showStickers(List<StickerModel> models) {
        if (stickerLayout == null) {
            return;
        }

        // Every child is removed first, so the overlay holds exactly the given models, and a null
        // or empty list leaves it empty.
        stickerLayout.removeAllViews();

        if (models == null || models.isEmpty()) {
            return;
        }
        int parentWidth = stickerLayout.getWidth();
        int parentHeight = stickerLayout.getHeight();

        for (StickerModel model : models) {
            if (model.width == 0 || model.height == 0) {
                continue;
            }

            StickerEditView view = new StickerEditView(editActivity);

            // Model width and height are fractions of the overlay. Example: 1080×1920 overlay with
            // width 0.8 and height 0.1 → 864×192 px; centre offsets scale the same way from the
            // centred position.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (parentWidth * model.width), (int) (parentHeight * model.height));
            params.gravity = Gravity.CENTER;
            view.setTranslationX(model.centerOffsetX * parentWidth);
            view.setTranslationY(model.centerOffsetY * parentHeight);
            view.setLayoutParams(params);

            view.setTag(model);
            view.setRotation(model.rotationAngle);

            stickerLayout.addView(view);

            // Captions outside the current time are added hidden, matching
            // updateStickerVisibility.
            if (model.startTime > videoEditor.getCurrentPosition() || model.endTime < videoEditor.getCurrentPosition()) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 刷新字幕列表：移除超出视频时长的字幕并截断结束时间，再收集文字字幕
     */
    private void refreshStickerList() {

        if (videoModel != null && videoModel.stickerList != null) {
            Iterator<StickerModel> iterator = videoModel.stickerList.iterator();
            while (iterator.hasNext()) {
                StickerModel model = iterator.next();
                if (model != null) {
                    // maxZValue starts above the highest zValue already present, so later
                    // assignments are above existing stickers.
                    maxZValue = Math.max(maxZValue, model.zValue + 1);
                    // Example with duration 10000: a caption 11000 to 13000 is removed, one 9000
                    // to 12000 is clipped to end at 10000, and one 2000 to 5000 is kept.
                    if (model.startTime > videoEditor.getDuration()) {
                        iterator.remove();
                    } else if (model.endTime > videoEditor.getDuration()) {
                        model.endTime = videoEditor.getDuration();
                    }
                }
            }
        }

        captionStickers.clear();
        if (videoModel != null && videoModel.stickerList != null) {
            for (StickerModel model : videoModel.stickerList) {
                if (model != null && model.type == 0) {
                    captionStickers.add(model);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Editing on the shared sticker layout is locked once this view is gone; initViews unlocks
        // it when the view is created again.
        unbinder.unbind();
        if (stickerLayout != null) {
            stickerLayout.setEditLocked(true);
        }
    }

    private void showTextEditFragment() {
        // A fresh fragment replaces whatever is in the activity's fragment_container, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved. The
        // undo icon is hidden and the edit type switched while the editor is open;
        // hideTextEditFragment reverses both.
        textEditFragment = new TextStickerEditFragment();
        textEditFragment.setStickerLayout(stickerLayout);
        textEditFragment.setOnTextStickerEditListener(textEditListener);

        if (editActivity != null) {
            FragmentManager fragmentManager = editActivity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    try {
                        transaction.replace(R.id.fragment_container, textEditFragment).commitAllowingStateLoss();
                    } catch (Exception e) {
                        L.logError("VideoEditFragment", "showTextStickerInputFragment: " + e.getMessage());
                    }
                }
            }
        }

        if (selectedImageView != null) {
            selectedImageView.setVisibility(View.GONE);
        }

        if (stickerLayout != null) {
            stickerLayout.setEditType(3);
        }
    }

    /**
     * Removes the editor fragment, shows the undo icon again, restores edit type 1 and makes the
     * edit frame visible.
     */
    private void hideTextEditFragment() {
        if (editActivity != null && textEditFragment != null) {
            FragmentManager fragmentManager = editActivity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.remove(textEditFragment).commitAllowingStateLoss();
                }
            }
        }

        if (selectedImageView != null) {
            selectedImageView.setVisibility(View.VISIBLE);
        }
        if (stickerLayout != null) {
            stickerLayout.setEditType(1);
            stickerLayout.setEditFrameVisible(true);
        }
    }

    private void showTextInputFragment(String content) {
        // The current text goes in under the key "content" in the arguments bundle, and
        // inputStatusListener receives the result.
        textInputFragment = new TextStickerInputFragment();
        textInputFragment.setOnInputStatusChangeListener(inputStatusListener);
        Bundle args = new Bundle();
        args.putString("content", content);
        textInputFragment.setArguments(args);

        if (editActivity != null) {
            FragmentManager fragmentManager = editActivity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.replace(R.id.fragment_container, textInputFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Called from onInputFinished after the text has been applied.
     */
    private void hideTextInputFragment() {
        if (editActivity != null && textInputFragment != null) {
            FragmentManager fragmentManager = editActivity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.remove(textInputFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    private void applyCaption(LicResModel newSticker) {
        // Does nothing when any of the inputs is missing.
        if (newSticker == null || videoEditor == null || stickerLayout == null) {
            return;
        }

        StickerModel model = null;
        // With a sticker selected, its font is swapped; otherwise a new caption is created.
        View view = stickerLayout.getCurrentEditSticker();
        if (view != null) {
            model = (StickerModel) view.getTag();
        }

        if (model != null) {
            // No change is made when both fonts are empty or when the selected caption already
            // uses the new family. Example: model "A", new "A" → return; model empty, new "B" →
            // restyled.
            if (TextUtils.isEmpty(newSticker.fontFamily) && TextUtils.isEmpty(model.fontFamily)) {
                return;
            }

            if (!TextUtils.isEmpty(model.fontFamily) && model.fontFamily.equals(newSticker.fontFamily)) {
                return;
            }
            pushUndoSnapshot();
            // The caption is removed and added back so the editor renders it with the new font.
            // Height is cleared as in onInputFinished, and the view's height is scaled by the
            // ratio of new to old model height, while its width only absorbs the current scaleX.
            videoEditor.removeCaption(model);

            model.fontFamily = newSticker.fontFamily;
            model.stickerId = newSticker.uuid;
            model.zValue = maxZValue++;
            float oldHeight = model.height;
            model.height = 0f;
            videoEditor.addCaption(model);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

            params.width = (int) (params.width * view.getScaleX());
            params.height = (int) (params.height * (model.height / oldHeight * view.getScaleY()));
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setLayoutParams(params);
            stickerLayout.invalidate();

            // Same playhead rule as timeline selection: redraw in place if inside the caption,
            // else jump to its start.
            int curTime = videoEditor.getCurrentPosition();
            if (model.startTime <= curTime && model.endTime >= curTime) {
                videoEditor.seekWithFlag(curTime, 2);
            } else {
                videoEditor.seekWithFlag(model.startTime, 2);
            }

        } else {
            pushUndoSnapshot();
            model = new StickerModel();
            model.fontFamily = newSticker.fontFamily;
            // New captions take 80% of the overlay width and a 3000 ms window starting at the
            // playhead. Near the end the window is moved back to finish at the duration, with its
            // start clamped at 0. Example: duration 10000, playhead 8500 → 7000 to 10000; duration
            // 2000, playhead 500 → 0 to 2000.
            model.width = 0.8f;
            model.type = 0;
            model.zValue = maxZValue++;
            model.name = newSticker.name;
            int start = videoEditor.getCurrentPosition();
            int end = start + 3000;
            if (end > videoEditor.getDuration()) {
                model.endTime = videoEditor.getDuration();
                model.startTime = model.endTime - 3000;
                if (model.startTime < 0) {
                    model.startTime = 0;
                }
            } else {
                model.startTime = start;
                model.endTime = end;
            }

            model.stickerId = newSticker.uuid;
            // Starts with the default text and no stroke.
            model.text = SystemUtils.getString(R.string.sticker_content_default);
            model.strokeWidth = 0f;
            videoEditor.addCaption(model);

            // The view is centred with no translation, and its height comes from model.height as
            // it stands after addCaption.
            view = new StickerEditView(stickerLayout.getContext());
            view.setTag(model);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (model.width * (float) stickerLayout.getWidth()),
                    (int) (model.height * (float) stickerLayout.getHeight()));
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            stickerLayout.addView(view);
            stickerLayout.setEditFrameVisible(true);
            videoModel.stickerList.add(model);
            captionStickers.add(model);
            if (stickerTimeController != null) {
                stickerTimeController.addSticker(model);
            }
            videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!isAdded()) {
            return;
        }
        SystemUtils.showToast(msg);
    }

    @Override
    public void showDownloadError(String msg) {
        if (!isAdded()) {
            return;
        }
        hideLoading();
        SystemUtils.showToast(msg);
    }

    @Override
    public void showInstalledLic(final LicModel licModel) {
        if (!isAdded()) {
            return;
        }
        if (licModel != null) {
            // The installed caption is looked up by uuid in the last list shown; if none matches,
            // applyCaption receives null and returns.
            LicResModel res = findLicResModel(licModel.uuid);
            applyCaption(res);
        }
        hideLoading();
    }

    @Override
    public void showLicList(List<LicResModel> models) {
        if (!isAdded()) {
            return;
        }
        if (captionAdapter != null) {
            // Kept so findLicResModel can resolve uuids later.
            licResModels = models;
            captionAdapter.setData(models);
        }
    }

    private LicResModel findLicResModel(String uuid) {
        // Matches uuid case-insensitively; an empty uuid or no list yet gives null.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }

        if (licResModels != null) {
            for (LicResModel model : licResModels) {
                if (uuid.equalsIgnoreCase(model.uuid)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 添加撤销信息
     */
    private void pushUndoSnapshot() {
        // A clone of the current model is pushed before the change is made, and the current model
        // is also saved to the activity.
        editOperations.add(new CaptionEditOpreate((VideoModel) videoModel.clone()));
        if (editActivity != null) {
            editActivity.saveVideoModel(videoModel);
        }
        updateUndoButton();
    }

    @Override
    public void onUndoClick(View v) {
        super.onUndoClick(v);
        pausePlayback();
        // Undo runs only when the icon is selected, which updateUndoButton ties to a non-empty
        // stack.
        if (v.isSelected() && editOperations != null && !editOperations.isEmpty()) {
            EditOpreate editOpreate = editOperations.remove(editOperations.size() - 1);
            if (editOpreate != null) {
                // The snapshot restores the editor and track and becomes the fragment's model; the
                // timeline, caption lists and overlay are then rebuilt from it, the frame is
                // sought again and the model is saved to the activity.
                editOpreate.restore(videoEditor, videoTrack);
                videoModel = editOpreate.getVideoModel();
            }

            if (stickerTimeController != null) {
                stickerTimeController.setVideoModel(videoModel);
                stickerTimeController.refresh();
            }
            refreshStickerList();
            if (stickerLayout != null) {
                showStickers(captionStickers);
                stickerLayout.setCurrentEditSticker(null);
            }

            if (videoEditor != null) {
                videoEditor.seekWithFlag(videoEditor.getCurrentPosition(), 2);
            }
            if (editActivity != null) {
                editActivity.saveVideoModel(videoModel);
            }
            updateUndoButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added here and removed in onPause, so this fragment reacts to playback and
        // sticker edits only while resumed.
        if (videoEditor != null) {
            videoEditor.addOnPlayStateChangeListener(playStateListener);
        }

        if (stickerLayout != null) {
            stickerLayout.addStickerEditListener(stickerEditListener);
            stickerLayout.addTextStickerEditClickListener(textStickerEditListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused when the fragment leaves the foreground.
        pausePlayback();
        if (videoEditor != null) {
            videoEditor.removeOnPlayStateChangeListener(playStateListener);
        }

        if (stickerLayout != null) {
            stickerLayout.removeStickerEditListener(stickerEditListener);
            stickerLayout.removeTextStickerEditClickListener(textStickerEditListener);
        }
    }
}
