/*
 * Network checks and a task runner for the upgrade flow. Two helpers query ConnectivityManager,
 * and executeTask runs work through the caller's poster or on a new thread.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtil {
    static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no usable active network there can be no Wi-Fi either, so this returns early.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return false;
        }
        networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            // Only the Wi-Fi interface's own state is checked here, so this can return true while
            // the active network is of another type.
            if (state != null && state == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * param must not be null. Without a poster, each call starts a separate thread.
     */
    static void executeTask(UpgradeParam param, Runnable runnable){
        if(param.taskPoster !=null){
            param.taskPoster.post(runnable);
        }else{
            new Thread(runnable).start();
        }
    }
}
