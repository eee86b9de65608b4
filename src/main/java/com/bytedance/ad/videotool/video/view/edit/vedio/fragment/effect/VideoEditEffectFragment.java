/*
 * Shows a scrolling row with a clear button followed by one button per effect package from the
 * presenter, and applies picks to the host's model and editor. onActivityCreated takes videoModel
 * and editor from the VideoEditActivity host, draws the row and asks the presenter for type-2
 * packages. A pick pauses playback, shows the waiting view and passes the package to the
 * presenter. Its installed result arrives in showInstalledLic and becomes an EffectPointModel.
 * Each change first pushes a clone of the model onto history. Undo pops the latest clone, makes it
 * videoModel, rebuilds the editor's effects from it and saves it to the host.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.effect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.presenter.FetchLicContract;
import com.bytedance.ad.videotool.base.presenter.FetchLicPresenter;
import com.bytedance.ad.videotool.editjni.model.EffectPointModel;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect tab of the editor. Picking an effect package of the resource service (type 2) installs
 * it if needed and lays it over the video for 2 s from the playhead; the first entry removes all
 * effects. Every change can be undone.
 */
public class VideoEditEffectFragment extends VideoEditBaseFragment implements FetchLicContract.View {
    private static final int EFFECT_TYPE = 2;
    private static final int EFFECT_DURATION = 2000;

    private final List<LicResModel> effects = new ArrayList<>();
    /**
     * Snapshots taken before each change, newest last; undo consumes them from the end.
     */
    private final List<VideoModel> history = new ArrayList<>();
    private VideoEditActivity editActivity;
    private LinearLayout effectRow;
    private FetchLicContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HorizontalScrollView scrollView = new HorizontalScrollView(inflater.getContext());
        effectRow = new LinearLayout(inflater.getContext());
        scrollView.addView(effectRow);
        return scrollView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        editActivity = (VideoEditActivity) getEditActivity();
        // With no VideoEditBaseActivity host this returns, leaving presenter, editor and
        // videoModel unset.
        if (editActivity == null) {
            return;
        }
        videoModel = editActivity.getVideoModel();
        editor = editActivity.getVideoEditor();
        // Draws the clear button right away; package buttons follow when showLicList delivers the
        // list.
        showEffects();
        presenter = new FetchLicPresenter(this);
        presenter.loadLicList(EFFECT_TYPE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
            // A detached presenter drops the install result, so the waiting view is taken down here.
            hideLoading();
        }
    }

    @Override
    public void showLicList(List<LicResModel> list) {
        // A null list keeps the current buttons, while any non-null list, even an empty one,
        // replaces them.
        if (list != null) {
            effects.clear();
            effects.addAll(list);
            showEffects();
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
        // The waiting view comes down before the validity check, so it doesn't stay up after the
        // page's view is gone.
        editActivity.hideWaitingView();
        if (isViewValid()) {
            addEffect(licModel);
        }
    }

    @Override
    public void showDownloadError(String message) {
        editActivity.hideWaitingView();
        if (isViewValid()) {
            SystemUtils.showToast(message);
        }
    }

    private void showEffects() {
        if (!isViewValid()) {
            return;
        }
        effectRow.removeAllViews();
        Button clear = new Button(effectRow.getContext());
        clear.setText(R.string.video_effect_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing an already empty list does nothing, so no empty undo step is recorded.
                if (videoModel != null && !videoModel.filterEffectList.isEmpty()) {
                    pushHistory();
                    videoModel.filterEffectList.clear();
                    showModelEffects();
                }
            }
        });
        effectRow.addView(clear);
        for (final LicResModel effect : effects) {
            Button button = new Button(effectRow.getContext());
            button.setText(effect.name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickEffect(effect);
                }
            });
            effectRow.addView(button);
        }
    }

    private void pickEffect(final LicResModel effect) {
        if (editor == null || videoModel == null) {
            return;
        }
        if (editor.isPlaying()) {
            editor.pause();
        }
        editActivity.showWaitingView();
        // The answer comes back later through showInstalledLic or showDownloadError, and both take
        // the waiting view down.
        presenter.select(effect);
    }

    private void addEffect(LicModel effect) {
        int duration = videoModel.computePlayDuration();
        // Keeps the whole 2 s inside the video where possible. With duration 10000 and playhead
        // 9000, start is min(9000, 8000) = 8000 and end is 10000. With duration 1500, start is 0
        // and end is min(2000, 1500) = 1500.
        int start = Math.min(editor.getCurrentPosition(), Math.max(0, duration - EFFECT_DURATION));
        EffectPointModel point = new EffectPointModel();
        point.setStartPoint(start);
        point.setEndPoint(Math.min(start + EFFECT_DURATION, duration));
        point.setKey(effect.uuid);
        point.setType(1);
        point.setResDir(effect.uuid);
        point.mode = 2;
        point.setName(effect.name);
        // The snapshot is taken before the point is added, so undo returns to the list without it.
        pushHistory();
        videoModel.filterEffectList.add(point);
        editor.addEffect(point);
        editor.seekWithFlag(start, 2);
        editActivity.saveVideoModel(videoModel);
    }

    private void pushHistory() {
        history.add((VideoModel) videoModel.clone());
        // Lights the host's undo button once there is something to undo.
        editActivity.getUndoIV().setSelected(true);
    }

    private void showModelEffects() {
        // Clears and re-adds every point of the current model, so the editor matches the model
        // exactly. It then re-seeks to the playhead to refresh the frame and saves the model to
        // the host.
        editor.clearEffects();
        for (EffectPointModel point : videoModel.filterEffectList) {
            editor.addEffect(point);
        }
        editor.seekWithFlag(editor.getCurrentPosition(), 2);
        editActivity.saveVideoModel(videoModel);
    }

    @Override
    public void onUndoClick(View view) {
        // With no snapshots, or no editor, undo is a no-op.
        if (history.isEmpty() || editor == null) {
            return;
        }
        // The popped snapshot itself becomes videoModel, and showModelEffects saves it, so the
        // host follows the undo as well.
        videoModel = history.remove(history.size() - 1);
        showModelEffects();
        // The undo button stays lit only while snapshots remain.
        view.setSelected(!history.isEmpty());
    }
}
