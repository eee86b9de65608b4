/*
 * Runs video publishing in an Android Service that takes its model from the start intent and
 * passes upload events on to bound clients. onStartCommand parses the model and creates the
 * Publisher once, with the service itself as its callbacks. A bound client then calls
 * Binder.publish, so a start must come first or publish does nothing. Progress, success and
 * failure are forwarded to every registered client, and success or failure then stops the service.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import java.util.ArrayList;

public class ShortVideoPublishService extends Service implements Callbacks {

    private Publisher publisher;
    private VideoModel videoModel;
    /**
     * Clients added through any Binder share this list. Each notification iterates over a copy, so
     * a client may remove itself while it is being notified.
     */
    private ArrayList<Callbacks> listeners = new ArrayList<>();

    public class Binder extends android.os.Binder {

        private Binder() {
        }

        public void addCallbacks(Callbacks callbacks) {
            listeners.add(callbacks);
        }

        public void removeCallbacks(Callbacks callbacks) {
            listeners.remove(callbacks);
        }

        public void publish() {
            if (publisher != null && videoModel != null) {
                publisher.publish(videoModel);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O, a silent, low-importance channel is created and the service is moved to
        // the foreground with notification id 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "channel_id";
            String CHANNEL_ONE_NAME = "channel_OceanCreative";
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .build();
            startForeground(1001, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int startCommand = super.onStartCommand(intent, flags, startId);
        // A null intent returns Service's default result without touching the model or the
        // publisher.
        if (intent == null) {
            return startCommand;
        }
        // Each start replaces the model with one parsed from the JSON extra, while an existing
        // Publisher is kept.
        this.videoModel = YPJsonUtils.fromJson(intent.getStringExtra("extra_video_publish_args"), VideoModel.class);
        if (publisher == null) {
            ShortVideoFutureFactoryTTUploader futureFactory = new ShortVideoFutureFactoryTTUploader();
            publisher = new Publisher(futureFactory, this);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Binder, but all of them act on this service's shared fields.
        return new Binder();
    }

    @Override
    public void onProgress(int progress) {
        // Publisher wraps this service in MainThreadCallbacks, so these three methods run on the
        // main thread.
        for (Callbacks callbacks : new ArrayList<>(listeners)) {
            callbacks.onProgress(progress);
        }
        L.logInfo("ShortVideoPublishServic", "onProgressUpdate: " + progress);
    }

    @Override
    public void onSuccess(String videoId) {
        for (Callbacks callbacks : new ArrayList<>(listeners)) {
            callbacks.onSuccess(videoId);
        }
        UILog.builder("ad_video_upload_state").addParam("state", "成功").build().report();
        stopSelf();
    }

    @Override
    public void onFailure(Throwable throwable) {
        for (Callbacks callbacks : new ArrayList<>(listeners)) {
            callbacks.onFailure(throwable);
        }
        stopSelf();
        UILog.builder("ad_video_upload_state").addParam("state", "失败").build().report();
    }

    @Override
    public void onDestroy() {
        if (publisher != null) {
            publisher.release();
        }
        super.onDestroy();
    }
}
