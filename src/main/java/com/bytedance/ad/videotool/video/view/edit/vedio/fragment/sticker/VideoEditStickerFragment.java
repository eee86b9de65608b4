/*
 * Connects the sticker list, the preview overlay and the editor. On start it takes the model,
 * editor and overlay from the activity and reloads the editor with the image stickers. After
 * layout it builds one overlay view per sticker, while the presenter fills the list. A list tap
 * goes through presenter.select, whose result in showInstalledLic creates a sticker. Overlay
 * gestures reach stickerEditListener and change both the editor and the model, and play progress
 * shows or hides overlay views by time. Each change first stores a model clone in history, which
 * onUndoClick pops.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.presenter.FetchLicContract;
import com.bytedance.ad.videotool.base.presenter.FetchLicPresenter;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;
import com.bytedance.ad.videotool.video.widget.sticker.StickerEditView;
import com.bytedance.ad.videotool.video.widget.sticker.YPStickerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Image sticker tab of the editor. Lists the stickers of the resource service (type 4); picking
 * one installs its license if needed and puts it on the video for 3 s from the playhead. Stickers
 * (type 1) can then be moved, scaled, turned and deleted on the preview; every change can be
 * undone.
 */
public class VideoEditStickerFragment extends VideoEditBaseFragment implements StickerViewHolder.StickerItemClickListener, FetchLicContract.View {
    private static final int STICKER_TYPE = 4;
    private static final int STICKER_DURATION = 3000;

    private final List<LicResModel> stickerResources = new ArrayList<>();
    /**
     * Clones of the model taken before each change, newest last; onUndoClick pops from the end.
     */
    private final List<VideoModel> history = new ArrayList<>();
    private YPStickerLayout stickerLayout;
    private VideoEditActivity editActivity;
    private FetchLicContract.Presenter presenter;
    /**
     * Kept above every zValue seen. onActivityCreated starts it at the highest zValue plus one,
     * and each new or selected sticker takes it and bumps it; e.g. existing values 0 and 3 give 4
     * next.
     */
    private int maxZValue;

    /**
     * Reads stickerResources directly, so showLicList must call notifyDataSetChanged after
     * replacing its contents.
     */
    private final RecyclerView.Adapter<StickerViewHolder> adapter = new RecyclerView.Adapter<StickerViewHolder>() {
        @NonNull
        @Override
        public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            StickerViewHolder holder = new StickerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_edit_sticker, parent, false));
            holder.setItemClickListener(VideoEditStickerFragment.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
            holder.bindModel(stickerResources.get(position));
        }

        @Override
        public int getItemCount() {
            return stickerResources.size();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup stops here when there is no activity, leaving the editor, overlay and presenter
        // unset.
        editActivity = (VideoEditActivity) getEditActivity();
        if (editActivity == null) {
            return;
        }
        videoModel = editActivity.getVideoModel();
        editor = editActivity.getVideoEditor();
        stickerLayout = editActivity.getStickerLayout();
        if (editor != null && videoModel != null) {
            List<StickerModel> stickers = imageStickers();
            // Scans stickers of every type, not only image ones, so a new sticker gets a zValue
            // above all of them.
            for (StickerModel model : videoModel.stickerList) {
                maxZValue = Math.max(maxZValue, model.zValue + 1);
            }
            // The editor is emptied first and then given the image stickers (type 1) only.
            editor.clearStickers();
            editor.addStickers(stickers);
        }
        if (stickerLayout != null) {
            stickerLayout.setEditLocked(false);
            stickerLayout.setEditType(2);
            // Posted because showStickers sizes views from the overlay's width and height, which
            // are 0 before layout. isViewValid drops the call if the fragment's view has gone
            // meanwhile.
            stickerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewValid()) {
                        showStickers();
                    }
                }
            });
        }
        presenter = new FetchLicPresenter(this);
        presenter.loadLicList(STICKER_TYPE);
    }

    @Override
    public void showLicList(List<LicResModel> list) {
        if (list != null) {
            stickerResources.clear();
            for (LicResModel model : list) {
                // Tags each entry with the resource type before the adapter sees it; a null list
                // keeps the current entries.
                model.type = STICKER_TYPE;
                stickerResources.add(model);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String message) {
        if (isViewValid()) {
            SystemUtils.showToast(message);
        }
    }

    @Override
    public void showInstalledLic(LicModel licModel) {
        // Hidden before the view check, so the waiting view shown by onItemClick comes down even
        // when the fragment's view is gone.
        editActivity.hideWaitingView();
        if (isViewValid()) {
            addSticker(licModel.uuid);
        }
    }

    @Override
    public void showDownloadError(String message) {
        editActivity.hideWaitingView();
        if (isViewValid()) {
            SystemUtils.showToast(message);
        }
    }

    /**
     * Filters type 1 into a new list and skips nulls; because it is a copy, callers can iterate
     * while stickerList changes.
     */
    private List<StickerModel> imageStickers() {
        List<StickerModel> stickers = new ArrayList<>();
        if (videoModel != null && videoModel.stickerList != null) {
            for (StickerModel model : videoModel.stickerList) {
                if (model != null && model.type == 1) {
                    stickers.add(model);
                }
            }
        }
        return stickers;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (editor != null) {
            // Listeners are attached only while resumed and detached in onPause in the same pairs,
            // so a paused tab ignores playback and gestures.
            editor.addOnPlayStateChangeListener(playStateListener);
        }
        if (stickerLayout != null) {
            stickerLayout.addStickerEditListener(stickerEditListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (editor != null) {
            editor.removeOnPlayStateChangeListener(playStateListener);
        }
        if (stickerLayout != null) {
            stickerLayout.removeStickerEditListener(stickerEditListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
            // A detached presenter drops the install result, so the waiting view is taken down here.
            hideLoading();
        }
        if (stickerLayout != null) {
            // Removes this tab's overlay views and locks the overlay again, reversing the
            // setEditLocked(false) in onActivityCreated.
            stickerLayout.removeAllViews();
            stickerLayout.setEditLocked(true);
        }
    }

    @Override
    public void onItemClick(final LicResModel licResModel) {
        if (licResModel == null || editor == null) {
            return;
        }
        // Playback stays paused while the license is fetched and installed. The waiting view stays
        // up until showInstalledLic or showDownloadError.
        if (editor.isPlaying()) {
            editor.pause();
        }
        editActivity.showWaitingView();
        presenter.select(licResModel);
    }

    private void addSticker(String uuid) {
        if (videoModel == null || editor == null) {
            return;
        }
        // Taken before any change, so undo returns to the model without the new sticker.
        pushHistory();
        StickerModel model = new StickerModel();
        model.type = 1;
        model.stickerId = uuid;
        model.zValue = maxZValue++;
        int duration = editor.getDuration();
        // Starts at the playhead but early enough to fit STICKER_DURATION. Duration 10000 and
        // position 8500 give min(8500, 7000) = 7000 with end 10000; a 2000 ms video gives start 0
        // and end 2000.
        model.startTime = Math.min(editor.getCurrentPosition(), Math.max(0, duration - STICKER_DURATION));
        model.endTime = Math.min(model.startTime + STICKER_DURATION, duration);
        editor.addSticker(model);
        // Both the editor and the model get the sticker before the overlay is rebuilt and the
        // model saved.
        videoModel.stickerList.add(model);
        editor.seekWithFlag(editor.getCurrentPosition(), 2);
        showStickers();
        editActivity.saveVideoModel(videoModel);
    }

    /**
     * One view per image sticker, sized and placed from the model's fractions of the preview.
     */
    private void showStickers() {
        if (stickerLayout == null || editor == null) {
            return;
        }
        stickerLayout.removeAllViews();
        int width = stickerLayout.getWidth();
        int height = stickerLayout.getHeight();
        int time = editor.getCurrentPosition();
        for (StickerModel model : imageStickers()) {
            // A sticker with no size would get a 0-pixel view, so it gets none.
            if (model.width == 0 || model.height == 0) {
                continue;
            }
            StickerEditView view = new StickerEditView(stickerLayout.getContext());
            // Model sizes are fractions of the overlay, e.g. width 0.25 on a 1080-pixel overlay
            // gives 270 px. The offsets below are fractions too, measured from the centre set by
            // Gravity.CENTER.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * model.width), (int) (height * model.height));
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            view.setTranslationX(model.centerOffsetX * width);
            view.setTranslationY(model.centerOffsetY * height);
            view.setRotation(model.rotationAngle);
            // The tag maps the view back to its model in the play and gesture listeners.
            view.setTag(model);
            // Visible when the playhead lies in [startTime, endTime], ends included, the same test
            // as in onPlayProgress.
            view.setVisibility(model.startTime <= time && time <= model.endTime ? View.VISIBLE : View.INVISIBLE);
            stickerLayout.addView(view);
        }
    }

    private void pushHistory() {
        if (videoModel != null) {
            history.add((VideoModel) videoModel.clone());
            // Marks undo as available; onUndoClick clears the mark when history runs out.
            editActivity.getUndoIV().setSelected(true);
        }
    }

    @Override
    public void onUndoClick(View view) {
        if (history.isEmpty() || editor == null) {
            return;
        }
        // The field is replaced first because imageStickers and showStickers read it.
        videoModel = history.remove(history.size() - 1);
        editor.clearStickers();
        editor.addStickers(imageStickers());
        editor.seekWithFlag(editor.getCurrentPosition(), 2);
        showStickers();
        editActivity.saveVideoModel(videoModel);
        view.setSelected(!history.isEmpty());
    }

    private final VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor.OnPlayStateChangeListener() {
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayProgress(long playTime, boolean isEnd) {
            if (stickerLayout == null) {
                return;
            }
            for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                View child = stickerLayout.getChildAt(i);
                // Only children tagged with a model are toggled; other children are left as they
                // are.
                if (child.getTag() instanceof StickerModel) {
                    StickerModel model = (StickerModel) child.getTag();
                    child.setVisibility(model.startTime <= playTime && playTime <= model.endTime ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    };

    private final YPStickerLayout.OnStickerEditListener stickerEditListener = new YPStickerLayout.OnStickerEditListener() {
        // Set by the first change of a gesture and reset at touch start, so each gesture stores
        // one history entry and saves at most once.
        private boolean changed;

        @Override
        public void onSelectionCleared() {
        }

        @Override
        public void onStickerTouchStart(@NonNull View view) {
            changed = false;
        }

        @Override
        public void onStickerMove(@NonNull View view, float dx, float dy) {
            StickerModel model = (StickerModel) view.getTag();
            if (model == null || editor == null) {
                return;
            }
            beforeChange();
            // The drag arrives in overlay pixels and is scaled to video pixels; e.g. dx 10 on a
            // 540-pixel-wide overlay over a 1080-pixel-wide video becomes 20.
            editor.translateSticker(model, dx * videoModel.getVideoWidth() / stickerLayout.getWidth(),
                    dy * videoModel.getVideoHeight() / stickerLayout.getHeight());
            // The view's translation is set from the model's offsets rather than shifted by dx.
            view.setTranslationX(model.centerOffsetX * stickerLayout.getWidth());
            view.setTranslationY(model.centerOffsetY * stickerLayout.getHeight());
            editor.seekWithFlag(editor.getCurrentPosition(), 2);
        }

        @Override
        public void onStickerScaleRotate(@NonNull View view, float scaleX, float scaleY, float deltaRotation) {
            StickerModel model = (StickerModel) view.getTag();
            if (model == null || editor == null) {
                return;
            }
            beforeChange();
            // The model's size fractions follow both scale factors, while the editor is given
            // scaleX alone.
            model.width *= scaleX;
            model.height *= scaleY;
            editor.scaleSticker(model, scaleX);
            editor.rotateSticker(model, deltaRotation);
            editor.seekWithFlag(editor.getCurrentPosition(), 2);
        }

        @Override
        public void onStickerTouchEnd(@NonNull View view) {
            // A touch that changed nothing saves nothing.
            if (changed) {
                editActivity.saveVideoModel(videoModel);
            }
        }

        @Override
        public void onStickerSelected(@NonNull View view) {
            StickerModel model = (StickerModel) view.getTag();
            if (model != null && editor != null) {
                // Raised above all others by taking the next maxZValue; no history entry is stored
                // for this.
                model.zValue = maxZValue++;
                editor.updateStickerZValue(model);
                editor.seekWithFlag(editor.getCurrentPosition(), 2);
            }
        }

        @Override
        public void onStickerDeleted(@NonNull View view) {
            StickerModel model = (StickerModel) view.getTag();
            if (model == null || editor == null) {
                return;
            }
            // History is taken before the removal, so undo brings the sticker back.
            pushHistory();
            editor.removeSticker(model);
            videoModel.stickerList.remove(model);
            editor.seekWithFlag(editor.getCurrentPosition(), 2);
            editActivity.saveVideoModel(videoModel);
        }

        /**
         * One undo step per gesture, taken before its first change.
         */
        private void beforeChange() {
            if (!changed) {
                changed = true;
                pushHistory();
            }
        }
    };
}
