/*
 * Background worker that loads the local templates and saves any unfinished edit held in UserSp as
 * a draft. Callers start it through startInstallService, which uses startForegroundService on
 * Android O and later. On those versions onCreate creates a silent, low-importance notification
 * channel and calls startForeground. IntentService then runs onHandleIntent on its worker thread,
 * one intent at a time, and stops the service when no intents are left.
 */
package com.bytedance.ad.videotool.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bytedance.ad.videotool.base.presenter.TemplateListPresenter;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class InstallService extends IntentService {

    public InstallService() {
        super("InstallService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            NotificationChannel channel = new NotificationChannel(channelId, "channel_OceanCreative", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableLights(false);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, channelId)
                    .build();

            // After startForegroundService the platform expects startForeground within a few
            // seconds, or it stops the app; 1001 is the id of the notification shown while the
            // service runs.
            startForeground(1001, notification);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startInstallService(Context activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(new Intent(activity, InstallService.class));
        } else {
            activity.startService(new Intent(activity, InstallService.class));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TemplateListPresenter.loadLocalTemplates();

        // 将未完成的编辑保存为草稿
        VideoModel temp = UserSp.getInstance().getVideoEditTemp();
        // saveDraft gets a null listener, so nothing here learns whether the save worked.
        if (temp != null) {
            BusinessUtils.saveDraft(temp, null);
        }
    }
}
