/*
 * Full-screen preview of one video, with a toggle for whether it is selected. onCreate binds the
 * views, injects videoModel, selected and showTime from the Intent, and sets up the editor on the
 * live window. It starts playback from a runnable posted to that window and shows the play time
 * only when showTime is set. Playback pauses in onPause and resumes in onResume. Back press and
 * the back icon go through finish, which returns the toggle's state to the caller as the
 * "selected" result extra.
 */
package com.bytedance.ad.videotool.video.view.media.select.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.video.view.base.VideoEditBaseActivity;
import com.meicam.sdk.NvsLiveWindow;

@Route(path = "/video/view/activity/MediaSelectPreviewActivity")
public class MediaSelectPreviewActivity extends VideoEditBaseActivity {

  @BindView(R.id.activity_media_select_preview_surfaceView)
  NvsLiveWindow surfaceView;

  @BindView(R.id.activity_media_select_preview_backIV)
  ImageView backIV;

  @BindView(R.id.activity_media_select_preview_selectLayout)
  FrameLayout selectLayout;

  @BindView(R.id.activity_media_select_preview_timeTV)
  TextView timeTV;

  @Autowired VideoModel videoModel;
  @Autowired(name = "selected") boolean selected;
  @Autowired(name = "showTime") boolean showTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.bytedance.ad.videotool.video.R.layout.activity_media_select_preview);
    ButterKnife.bind(this);
    // Injection must come before initVideoEditor, which is given videoModel, and before
    // selectLayout and timeTV read selected and showTime.
    ARouter.getInstance().inject(this);
    initVideoEditor(videoModel, surfaceView);
    // Posting play to the live window defers it to a later pass of the UI thread; editor is
    // null-checked there as well.
    surfaceView.post(new Runnable() {
      @Override public void run() {
        if (editor != null) {
          editor.play();
        }
      }
    });
    selectLayout.setSelected(selected);
    if (!showTime) {
      timeTV.setVisibility(View.GONE);
    } else {
      if (editor != null) {
        editor.addOnPlayStateChangeListener(new VideoEditor.OnPlayStateChangeListener() {
          @Override
          public void onPlayProgress(long playTime, boolean isEnd) {
            // Progress is skipped whenever timeTV, the model or a ready editor is missing;
            // otherwise playTime is shown through TimeUtil.formatTime.
            if (timeTV == null || videoModel == null || !isEditorReady()) {
              return;
            }
            timeTV.setText(TimeUtil.formatTime(playTime));
          }

          @Override
          public void onPlayStart() {

          }

          @Override
          public void onPlayStop() {

          }
        });
      }
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Pauses only while playing, and onResume calls play unconditionally, so coming back to the
    // screen always restarts playback.
    if (editor != null && editor.isPlaying()) {
      editor.pause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (editor != null) {
      editor.play();
    }
  }

  @OnClick({
      R.id.activity_media_select_preview_backIV,
      R.id.activity_media_select_preview_selectLayout
  })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.activity_media_select_preview_backIV:
        finish();
        finish();
        break;

      case R.id.activity_media_select_preview_selectLayout:
        // Only flips the layout's selected state; the caller learns it when finish sends the
        // result.
        if (view.isSelected()) {
          view.setSelected(false);
        } else {
          view.setSelected(true);
        }
        break;
    }
  }


  @Override
  public void onBackPressed() {
    finish();
  }


  @Override
  public void finish() {
    // The result is set only when selectLayout is bound; otherwise the activity closes with no
    // result. Example: a selected layout gives the caller RESULT_OK with "selected" set to true.
    if (selectLayout != null) {
      Intent intent = new Intent();
      intent.putExtra("selected", selectLayout.isSelected());
      setResult(Activity.RESULT_OK, intent);
    }
    super.finish();
  }
}
