/*
 * Opens a media picker and hands the user's choice back to the host activity. The constructor
 * registers a result listener with the given registry, and openMediaSelect starts the picker with
 * request code 1. A RESULT_OK for code 1 is handled by its click_position extra: 1 finishes the
 * host, 2 does nothing, and 3 parses the JSON segment list and passes it, with ratio and split
 * flags, to the select listener. Any other result code finishes the host. Finishing is skipped
 * once setSelectionDone(true) has been called. unregisterResultListener removes the listener the
 * constructor added.
 */
package com.bytedance.ad.videotool.video.view.record;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.activity.ListenableActivityRegistry;
import com.bytedance.ad.videotool.base.model.ActivityResultListener;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import java.util.List;

public class ChooseLocalMediaModule {
    private final BaseActivity activity;
    private final ListenableActivityRegistry activityRegistry;
    private final OnLocalMediaSelectListener selectListener;
    /**
     * While false, a non-OK result or a click_position of 1 finishes the host activity;
     * setSelectionDone(true) turns that off.
     */
    private boolean selectionDone;
    private ActivityResultListener activityResultListener;

    public interface OnLocalMediaSelectListener {
        void onMediaSelected(List<SegmentVideoModel> segmentVideoModels, int videoRatio, boolean split);
    }

    public ChooseLocalMediaModule(@NonNull final BaseActivity activity, @NonNull ListenableActivityRegistry activityRegistry,
                                  @NonNull OnLocalMediaSelectListener selectListener) {
        this.activity = activity;
        this.activityRegistry = activityRegistry;
        this.selectListener = selectListener;
        // The listener is built and registered only when a registry is given; without one,
        // activityResultListener stays null and no result is handled.
        if (this.activityRegistry != null) {
            activityResultListener = new ActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            switch (requestCode) {
                                case 1:
                                    // A missing click_position defaults to 1, so a bare OK result
                                    // is handled like the close choice and finishes the host
                                    // activity.
                                    int clickPosition = data.getIntExtra("click_position", 1);
                                    switch (clickPosition) {
                                        case 1:
                                            if (!selectionDone && activity != null) {
                                                activity.finish();
                                            }
                                            break;
                                        case 2:
                                            break;
                                        case 3:
                                            // Case 3 forwards only when the JSON extra is present;
                                            // an absent video_ratio is passed as 0 and an absent
                                            // split as false.
                                            if (data.hasExtra("segmentVideoModels")) {
                                                if (selectListener != null) {
                                                    String json = data.getStringExtra("segmentVideoModels");
                                                    List<SegmentVideoModel> segmentVideoModels = YPJsonUtils.parseList(json, SegmentVideoModel.class);
                                                    selectListener.onMediaSelected(segmentVideoModels, data.getIntExtra("video_ratio", 0), data.getBooleanExtra("split", false));
                                                }
                                            }
                                            break;
                                    }
                                    break;
                            }
                            // Every RESULT_OK returns true, including request codes other than 1
                            // that are otherwise ignored; every other result code returns false.
                            return true;
                        default:
                            if (!selectionDone && activity != null) {
                                activity.finish();
                            }
                            return false;
                    }
                }
            };
            this.activityRegistry.addActivityResultListener(activityResultListener);
        }
    }

    /**
     * Starts the picker with request code 1, the only code the result listener acts on; pageFrom
     * and limit travel as extras.
     */
    public void openMediaSelect(String pageFrom, int limit) {
        ARouter.getInstance()
                .build("/video/view/activity/MediaSelect1Activity")
                .withString("page_from", pageFrom)
                .withInt("limit", limit)
                .navigation(activity, 1);
    }

    /**
     * Removes the listener the constructor registered, so later results no longer reach this
     * module.
     */
    public void unregisterResultListener() {
        if (activityRegistry != null) {
            activityRegistry.removeActivityResultListener(activityResultListener);
        }
    }

    public void setSelectionDone(boolean selectionDone) {
        this.selectionDone = selectionDone;
    }
}
