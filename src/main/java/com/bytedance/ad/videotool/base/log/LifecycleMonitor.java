/*
 * Measures how long screens stay in front and sends the times as events through UILog. A single
 * shared instance hooks into the application's activity callbacks, and through those into each
 * FragmentActivity's fragment callbacks. One TimeInfo per live activity or fragment instance sits
 * in a single map: it is created on create, stamped on resume, read and reported on pause, and
 * removed on destroy. Only classes listed in pageEventNames produce per-page events. When the map
 * becomes empty, an app-level stay time measured from register is sent. register must run before
 * the activities it should track are created.
 */
package com.bytedance.ad.videotool.base.log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;

public class LifecycleMonitor {

    /**
     * Guards register so the callbacks are attached to the application only once.
     */
    private boolean registered = false;
    /**
     * Set by the first register call; app-level durations are measured from this moment.
     */
    private static long startTime = -1L;
    // 监控的所有页面事件
    public static HashMap<String, String> pageEventNames = new HashMap<>();

    static {
        pageEventNames.put("com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity", "ad_stay_time_page_edit");
        pageEventNames.put("com.bytedance.ad.videotool.view.home.HomeFragment", "ad_home_stay");
        pageEventNames.put("com.bytedance.ad.videotool.view.inspiration.InspirationFragment", "ad_inspiration_stay");
        pageEventNames.put("com.bytedance.ad.videotool.create.view.fragment.CreateFirstFragment", "ad_create_stay");
        pageEventNames.put("com.bytedance.ad.videotool.user.view.MineFragment", "ad_me_stay");
    }

    private static LifecycleMonitor instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static LifecycleMonitor getInstance(){
        if(instance==null){
            instance=new LifecycleMonitor();
        }
        return instance;
    }

    /**
     * Only the first call attaches callbacks and sets startTime; later calls, even with another
     * Application, return at once.
     */
    public void register(@NonNull Application application) {
        if (registered) {
            return;
        }
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        registered = true;
        startTime = System.currentTimeMillis();
    }

    /**
     * Keyed by class name followed by hashCode, e.g. "...HomeFragment" + "12345", so two live
     * instances of one class keep separate entries. Activities and fragments share this map.
     */
    private HashMap<String, TimeInfo> timeInfos = new HashMap<>();

    /**
     * Lets hosting code mark a fragment as hidden or shown. Hiding stamps pauseTime and reports,
     * and showing restarts resumeTime; fragments with no entry in timeInfos are ignored.
     */
    public void onFragmentVisibilityChanged(@NonNull Fragment fragment,boolean hidden){
        TimeInfo timeInfo = timeInfos.get(fragment.getClass().getName() + fragment.hashCode());
        if(timeInfo!=null){
            if(hidden){
                //隐藏
                timeInfo.pauseTime = System.currentTimeMillis();
                //上报
                if (pageEventNames.containsKey(fragment.getClass().getName())) {
                    // Whole seconds plus one, so the value is at least 1, e.g. 2500 ms gives 2 + 1
                    // = 3.
                    UILog.builder(pageEventNames.get(fragment.getClass().getName()))
                            .putLong("stay_time", (timeInfo.pauseTime - timeInfo.resumeTime) / 1000 + 1)
                            .build()
                            .report();
                }
            }else{
                //显示
                timeInfo.resumeTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Each activity's entry is created here; activities created before register have no entry, and
     * their resume and pause are skipped.
     */
    private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            TimeInfo timeInfo = new TimeInfo();
            timeInfo.startTime = System.currentTimeMillis();
            timeInfos.put(activity.getClass().getName() + activity.hashCode(), timeInfo);
            if (activity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (fragmentManager != null) {
                    // The true flag makes the callbacks fire for nested child fragments as well,
                    // so they get entries in the same map.
                    fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            TimeInfo timeInfo = timeInfos.get(activity.getClass().getName() + activity.hashCode());
            if (timeInfo != null) {
                timeInfo.resumeTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            TimeInfo timeInfo = timeInfos.get(activity.getClass().getName() + activity.hashCode());
            if (timeInfo != null) {
                timeInfo.pauseTime = System.currentTimeMillis();
                if (pageEventNames.containsKey(activity.getClass().getName())) {
                    // Unlike the fragment path, this sends fractional seconds under "duration",
                    // e.g. 2500 ms gives 2.5 + 1 = 3.5.
                    UILog.builder(pageEventNames.get(activity.getClass().getName()))
                            .putFloat("duration", (timeInfo.pauseTime - timeInfo.resumeTime) / 1000.0f + 1)
                            .build()
                            .report();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Once no activity or fragment entry remains, an app-level event is sent; this can
            // happen again if new screens are created later.
            timeInfos.remove(activity.getClass().getName() + activity.hashCode());
            if (timeInfos.size() == 0) {
                UILog.builder("ad_app_stay")
                        .putLong("duration", (System.currentTimeMillis() - startTime) / 1000 + 1)
                        .build()
                        .report();
            }
        }
    };

    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState) {
            super.onFragmentCreated(fragmentManager, fragment, savedInstanceState);
            TimeInfo timeInfo = new TimeInfo();
            timeInfo.startTime = System.currentTimeMillis();
            timeInfos.put(fragment.getClass().getName() + fragment.hashCode(), timeInfo);
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
            super.onFragmentResumed(fragmentManager, fragment);
            TimeInfo timeInfo = timeInfos.get(fragment.getClass().getName() + fragment.hashCode());
            if (timeInfo != null) {
                timeInfo.resumeTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
            super.onFragmentPaused(fragmentManager, fragment);
            TimeInfo timeInfo = timeInfos.get(fragment.getClass().getName() + fragment.hashCode());
            // Skips fragments that are hidden, because their time was already reported when
            // hidden; reporting here would reuse the stale resumeTime from before the hide.
            if (timeInfo != null && !fragment.isHidden()) {
                timeInfo.pauseTime = System.currentTimeMillis();
                if (pageEventNames.containsKey(fragment.getClass().getName())) {
                    UILog.builder(pageEventNames.get(fragment.getClass().getName()))
                            .putLong("stay_time", (timeInfo.pauseTime - timeInfo.resumeTime) / 1000 + 1)
                            .build()
                            .report();
                }
            }
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
            super.onFragmentDestroyed(fragmentManager, fragment);
            timeInfos.remove(fragment.getClass().getName() + fragment.hashCode());
            // Uses a different event name and key from the activity-destroy path, so which event
            // is sent depends on whether a fragment or an activity empties the map last.
            if (timeInfos.size() == 0) {
                UILog.builder("ad_stay_time_page_app")
                        .putLong("stay_time", (System.currentTimeMillis() - startTime) / 1000 + 1)
                        .build()
                        .report();
            }
        }
    };

    /**
     * Timestamps in epoch milliseconds from System.currentTimeMillis.
     */
    public class TimeInfo {
        public long startTime;
        public long resumeTime;
        public long pauseTime;
    }
}
