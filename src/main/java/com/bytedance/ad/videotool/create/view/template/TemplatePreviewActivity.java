/*
 * Plays a template's preview video on a texture view, with tap-to-pause, a close button and a
 * button that opens the video-creation flow for the template. onCreate binds the views, lets
 * ARouter inject template and pageSource, then wires up the player. PlayerManager is a shared
 * singleton, and this activity registers as its listener and hands it the surface. Playback starts
 * after the first post and on onResume and stops on onPause, and the listener is cleared in
 * onDestroy. The visibility of pauseIV doubles as the play state that the tap handler checks.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Base64;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.event.PlayerEvent;
import com.bytedance.ad.videotool.base.feed.VideoUrlModel;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;
import com.bytedance.ad.videotool.base.utils.ResUtils;
import com.bytedance.ad.videotool.base.video.MediaError;
import com.bytedance.ad.videotool.base.video.PlayerManager;
import com.bytedance.ad.videotool.base.video.abs.IAsyncPlayer;
import com.bytedance.ad.videotool.create.R;
import com.bytedance.ad.videotool.create.R2;
import com.bytedance.ad.videotool.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/create/view/activity/TemplatePreviewActivity")
public class TemplatePreviewActivity extends BaseActivity implements TextureView.SurfaceTextureListener, IAsyncPlayer.OnUIPlayListener {

    @BindView(R2.id.activity_template_preview_constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R2.id.activity_template_preview_surfaceView)
    KeepSurfaceTextureView surfaceView;
    @BindView(R2.id.activity_template_preview_pauseIV)
    ImageView pauseIV;
    @BindView(R2.id.activity_template_preview_previewNameTV)
    TextView previewNameTV;
    @BindView(R2.id.activity_template_preview_useTV)
    TextView useTV;
    /**
     * Both fields are package-private so the generated injector can assign them. template stays
     * null if no SerializationService exists, which is why each use below checks it first.
     */
    TemplateModel template;
    String pageSource;
    private boolean playerReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_preview);
        ButterKnife.bind(this);
        // Injection has to run before setupPlayer, which reads template.
        ARouter.getInstance().inject(this);
        setupPlayer();
    }

    private void setupPlayer() {
        // The texture listener is registered first so that onSurfaceTextureAvailable can resume
        // playback when the texture comes back.
        surfaceView.setSurfaceTextureListener(this);
        PlayerManager.getInstance().setPlayListener(this);
        // Deferred with post so it runs on the UI thread once the view is attached. Unlike
        // startPlayback, this path checks template but not video_info, and it calls the play
        // overload that takes a boolean.
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (template == null) {
                    return;
                }
                PlayerManager.getInstance().setSurface(surfaceView.getSurface());
                PlayerManager.getInstance().play(buildVideoUrlModel(template.video_info), false);
            }
        });
        if (template != null) {
            previewNameTV.setText(template.name);
        }

    }

    @OnClick({R2.id.activity_template_preview_closeIV, R2.id.activity_template_preview_surfaceView, R2.id.activity_template_preview_useTV})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_template_preview_closeIV) {
            finish();
        } else if (id == R.id.activity_template_preview_surfaceView) {
            // A visible pause icon means playback is stopped, so a tap resumes it; otherwise the
            // tap stops it.
            if (pauseIV.getVisibility() == View.VISIBLE) {
                startPlayback();
            } else {
                pausePlayback();
            }
        } else if (id == R.id.activity_template_preview_useTV) {
            if (template == null) return;
            // Opens VideoRecordPermissionActivity with the next route path, a tab tag, the
            // template id and a page source as extras, then logs a create click that carries the
            // page source this screen was opened with.
            ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                    .withString("RouterPath", "/video/view/activity/MediaSelect2Activity")
                    .withString("tab_tag", "template_edit")
                    .withString("template_id", template.id)
                    .withString("ui_tag_page_source", "使用模板")
                    .navigation();
            UILog.create("ad_theme_video_create_click").put("theme_id", template.id)
                    .put("page_source", pageSource)
                    .build().send();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so playback restarts and the show event is
        // logged each time, not only at first launch.
        startPlayback();
        if (template != null) {
            UILog.create("ad_theme_popup_show").put("theme_id", template.id)
                    .put("page_source", pageSource)
                    .build().send();
        }

    }

    private void startPlayback() {
        if (template != null && template.video_info != null) {
            PlayerManager.getInstance().setSurface(surfaceView.getSurface());
            PlayerManager.getInstance().play(buildVideoUrlModel(template.video_info), this);
            pauseIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startPlayback in onResume, so leaving the screen stops the video and coming
        // back starts it again.
        pausePlayback();
    }

    private void pausePlayback() {
        // This uses the same guard as startPlayback, so the pause icon appears only when there
        // is a video to stop.
        if (template != null && template.video_info != null) {
            PlayerManager.getInstance().stop2();
            pauseIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume2(String path) {

    }

    @Override
    public void onPause2(String path) {

    }

    @Override
    public void onError(MediaError error) {
        // Uses the error's extra as the toast text when it is a String, and otherwise falls back
        // to the generic play_failed resource.
        SystemUtils.showToast(error.extra instanceof String ? (String) error.extra : ResUtils.getString(R.string.play_failed));
    }

    @Override
    public void onBuffering(boolean buffering) {
        playerReady = buffering;
    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onPlayStart(String path) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // For a player that is already prepared, the new surface is reattached and playback is
        // resumed instead of restarted.
        if (template != null && template.video_info != null && PlayerManager.getInstance().isPrepared()) {
            PlayerManager.getInstance().setSurface(surfaceView.getSurface());
            PlayerManager.getInstance().start(buildVideoUrlModel(template.video_info), this);
        }
    }

    private VideoUrlModel buildVideoUrlModel(FeedItem videoInfo) {
        // A null videoInfo yields a null model instead of an exception.
        if (videoInfo == null) return null;
        VideoUrlModel videoUrlModel = new VideoUrlModel();
        videoUrlModel.sourceId = videoInfo.videoId;
        // setUri receives the encoded value and the URL list receives the decoded one. Android's
        // Base64.decode throws IllegalArgumentException on malformed input, and new String decodes
        // the bytes with the platform default charset.
        videoUrlModel.setUri(videoInfo.mVideoUrl);
        // the play URL is delivered Base64-encoded
        List<String> urlList = new ArrayList<>();
        urlList.add(new String(Base64.decode(videoInfo.mVideoUrl, Base64.DEFAULT)));
        videoUrlModel.setUrlList(urlList);
        return videoUrlModel;
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
    }

    @Override
    public void onRenderStart(String path) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the TextureView does not release the SurfaceTexture itself, so the
        // texture outlives this callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onRetryError(MediaError error) {

    }

    @Override
    public void onPrepare(String path) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Casting null selects the OnUIPlayListener overload, so the shared PlayerManager stops
        // calling back into this destroyed activity.
        PlayerManager.getInstance().setPlayListener((IAsyncPlayer.OnUIPlayListener) null);
    }

    @Override
    public void onCompletion(String path) {

    }
}
