package com.bytedance.ad.videotool.video.view.edit.vedio.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.view.base.VideoEditBaseActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.caption.TextStickerFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.effect.VideoEditEffectFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.filter.VideoEditFilterFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.VideoEditMusicFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker.VideoEditStickerFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.template.TemplateEditFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.transition.TransitionFragment;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Base of the editor's tab pages and of the split-screen pages. Tab pages work on the host
 * VideoEditBaseActivity's editor; split-screen pages build their own through setVideoSource.
 */
public class VideoEditBaseFragment extends Fragment {
    public VideoModel videoModel;
    protected VideoEditor editor;
    protected NvsLiveWindow surfaceView;

    /**
     * Page for an editor tab tag, or null when the tag has no page. The operate layout and
     * orientation are not needed by the pages.
     */
    public static VideoEditBaseFragment newInstance(String tag, NvsLiveWindow surfaceView, FrameLayout operateLayout, int orientation) {
        VideoEditBaseFragment fragment;
        if ("video_edit".equals(tag)) {
            fragment = new VideoEditFragment();
        } else if ("video_transition".equals(tag)) {
            fragment = new TransitionFragment();
        } else if ("video_text".equals(tag)) {
            fragment = new TextStickerFragment();
        } else if ("video_music".equals(tag)) {
            fragment = new VideoEditMusicFragment();
        } else if ("template_edit".equals(tag)) {
            fragment = new TemplateEditFragment();
        } else if ("video_sticker".equals(tag)) {
            fragment = new VideoEditStickerFragment();
        } else if ("video_filter".equals(tag)) {
            fragment = new VideoEditFilterFragment();
        } else if ("video_effect".equals(tag)) {
            fragment = new VideoEditEffectFragment();
        } else {
            return null;
        }
        fragment.surfaceView = surfaceView;
        return fragment;
    }

    public VideoEditBaseActivity getEditActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof VideoEditBaseActivity ? (VideoEditBaseActivity) activity : null;
    }

    /**
     * True while the page is attached, has its view, and its activity is not finishing.
     */
    public boolean isViewValid() {
        return isAdded() && getView() != null && getActivity() != null && !getActivity().isFinishing();
    }

    public void hideLoading() {
        if (getEditActivity() != null) {
            getEditActivity().hideWaitingView();
        }
    }

    /**
     * The host's undo button; pages that keep an undo history override it.
     */
    public void onUndoClick(View view) {
    }

    /**
     * Builds an empty timeline of the model's size on the live window, bound to this page's
     * lifecycle. The page adds the tracks itself.
     */
    public void setVideoSource(VideoModel videoModel, NvsLiveWindow liveWindow) {
        this.videoModel = videoModel;
        if (videoModel == null) {
            return;
        }
        VideoEditorNvsImpl impl = new VideoEditorNvsImpl();
        impl.initTimeline(liveWindow, new YPVideoResolution(videoModel.getVideoWidth(), videoModel.getVideoHeight()), this);
        editor = impl;
    }

    public void showExportProgress() {
        if (getEditActivity() != null) {
            getEditActivity().showProgress();
        }
    }

    public void updateExportProgress(int progress) {
        if (getEditActivity() != null) {
            getEditActivity().updateProgress(progress);
        }
    }

    public void hideExportProgress() {
        if (getEditActivity() != null) {
            getEditActivity().hideProgress();
        }
    }

    public boolean canApplyDefault() {
        return isViewValid() && editor != null;
    }

    /**
     * Applies the page's default layout once its licenses are installed.
     */
    public void applyDefault() {
    }

    public void showToast(String msg) {
        SystemUtils.showToast(msg);
    }

    public void onLicenseReady() {
        applyDefault();
    }

    public void onLicenseFailed(String msg) {
        showToast(msg);
    }
}
