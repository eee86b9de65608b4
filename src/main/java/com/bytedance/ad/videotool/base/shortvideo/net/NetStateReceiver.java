/*
 * Shares one receiver instance among all callers through static state: registerCount counts
 * outstanding registrations, the first register creates the receiver and registers it on the
 * application context, and the last unregister removes it. Observers sit in a static list
 * independent of registration, so one added while nothing is registered hears nothing until some
 * caller registers. Each broadcast is passed to a snapshot of that list.
 */
package com.bytedance.ad.videotool.base.shortvideo.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity broadcasts for the record screen's panels: registerNetworkStateReceiver() starts
 * listening (counted per call, so each register needs its unregister) and every registered
 * observer hears connects, with the network type, and disconnects.
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> observers = new ArrayList<>();
    private static NetStateReceiver receiver;
    /**
     * Register calls not yet matched by an unregister, guarded by the class lock of the two
     * synchronized methods.
     */
    private static int registerCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        List<NetChangeObserver> current;
        synchronized (observers) {
            // Copied under the lock so an observer can add or remove observers from its callback
            // without a ConcurrentModificationException, and the callbacks run without holding the
            // lock.
            current = new ArrayList<>(observers);
        }
        for (NetChangeObserver observer : current) {
            // No connectivity manager, no active network, or an active one that is not connected
            // all count as disconnected.
            if (info != null && info.isConnected()) {
                observer.onNetConnected(info.getType());
            } else {
                observer.onNetDisconnected();
            }
        }
    }

    public static synchronized void registerNetworkStateReceiver(Context context) {
        // Post-increment, so only the call moving the count from 0 to 1 registers; three calls
        // leave the count at 3 with one receiver.
        if (registerCount++ == 0) {
            receiver = new NetStateReceiver();
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterNetworkStateReceiver(Context context) {
        // An unmatched unregister is ignored instead of driving the count negative.
        if (registerCount == 0) {
            return;
        }
        if (--registerCount == 0 && receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.i("NetStateReceiver", "unregisterNetworkStateReceiver: " + e.getMessage());
            }
            receiver = null;
        }
    }

    public static void registerObserver(NetChangeObserver observer) {
        synchronized (observers) {
            // Null and duplicate observers are ignored, so each observer is called once per
            // broadcast.
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeObserver(NetChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
}
