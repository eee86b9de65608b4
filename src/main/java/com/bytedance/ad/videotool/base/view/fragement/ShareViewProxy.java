/*
 * Acts as the share view for an activity: it shows and hides the activity's waiting view, shows
 * errors as toasts, and logs a UI event before sending share info to a channel through ShareUtils.
 * It observes the activity's lifecycle, and once ON_DESTROY arrives it ignores further
 * shareToChannel calls, which can come from background work that finishes after the activity is
 * gone.
 */
package com.bytedance.ad.videotool.base.view.fragement;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.ShareInfoResModel;
import com.bytedance.ad.videotool.base.share.ShareUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

public class ShareViewProxy implements LifecycleObserver, ShareDialogContract.View {

    private BaseActivity activity;
    /**
     * Set only by the ON_DESTROY callback and never reset; only shareToChannel reads it.
     */
    private boolean destroyed;

    public ShareViewProxy(BaseActivity activity) {
        // With a null activity nothing is registered, and the methods below do nothing except show
        // a toast when the error message is non-empty.
        if (activity != null) {
            this.activity = activity;
            activity.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void showShareError(String msg, int channel) {
        if (activity != null) {
            activity.hideWaitingView();
        }
        if (!TextUtils.isEmpty(msg)) {
            SystemUtils.showToast(msg);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        destroyed = true;
    }

    @Override
    public void shareToChannel(ShareInfoResModel shareInfo, byte[] image, int type) {
        if (activity != null && !destroyed) {
            activity.hideWaitingView();
            // Types 0 and 1 send a webpage with the optional thumbnail, type 2 uses the system
            // share without the image, and any other type only hides the waiting view.
            switch (type) {
                case 0:
                    UILog.builder("ad_share_wechat_friend_button")
                            .put("video_id", shareInfo.vid)
                            .put("share_channel", "wechat")
                            .build().record();
                    ShareUtils.shareWebpageToSession(activity,
                            shareInfo.web_uri,
                            shareInfo.title,
                            shareInfo.desc,
                            image);
                    break;
                case 1:
                    UILog.builder("ad_share_moment_button")
                            .put("video_id", shareInfo.vid)
                            .put("share_channel", "moment")
                            .build().record();
                    ShareUtils.shareWebpageToTimeline(activity,
                            shareInfo.web_uri,
                            shareInfo.title,
                            shareInfo.desc,
                            image);
                    break;
                case 2:
                    UILog.builder("ad_click_more_share")
                            .put("video_id", shareInfo.vid)
                            .put("share_channel", "lark")
                            .build().record();
                    ShareUtils.shareBySystem(activity,
                            shareInfo.web_uri,
                            shareInfo.title,
                            shareInfo.desc);
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        if (activity != null) {
            activity.showWaitingView();
        }
    }
}
