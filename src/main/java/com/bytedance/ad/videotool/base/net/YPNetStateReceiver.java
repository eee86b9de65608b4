/*
 * Broadcasts network connectivity changes to a static list of observers. register picks the
 * source: a default-network callback on API 24 and up, otherwise a lazily created receiver for the
 * connectivity broadcast on the application context. Both paths end in notifyObservers, which
 * passes a connected flag to each non-null observer. unregister tears down whichever source is
 * active, then clears and drops the observer list, so observers must be added again afterwards.
 * addObserver recreates the list when it is null.
 */
package com.bytedance.ad.videotool.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.util.Log;

import com.bytedance.ad.videotool.utils.YPNetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通用网络变化监听
 */
public class YPNetStateReceiver extends BroadcastReceiver {
    /**
     * Single receiver instance, created by getReceiver with double-checked locking. The volatile
     * field makes the published reference visible across threads.
     */
    private static volatile BroadcastReceiver receiverInstance;
    private static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * The copy-on-write list lets observers be added or removed while a notification iterates over
     * it. unregister sets it to null.
     */
    private static volatile List<OnNetChagneObsever> observers = new CopyOnWriteArrayList<>();

    private static BroadcastReceiver getReceiver() {
        if (receiverInstance == null) {
            synchronized (YPNetStateReceiver.class) {
                if (receiverInstance == null) {
                    receiverInstance = new YPNetStateReceiver();
                }
            }
        }
        return receiverInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // On the broadcast path, the state is queried again rather than read from the intent,
            // so observers get current availability.
            notifyObservers(YPNetworkUtils.isNetworkAvailable(context));
        }
    }

    /**
     * On API 24 and up, changes come through a NetworkCallback on the default network. Older
     * versions fall back to the connectivity broadcast.
     */
    public static void register(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager also falls back to the broadcast path, even on newer API
        // levels.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= 24) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    notifyObservers(true);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Only availability and loss are reported, so capability or link changes on
                    // the default network are not forwarded.
                    notifyObservers(false);
                }
            };
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            getReceiver();
            if (receiverInstance != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.getApplicationContext().registerReceiver(receiverInstance, intentFilter);
            }
        }
    }

    public static void unregister(Context context) {
        try {
            // Each step nulls its field after unregistering, so a second call skips work already
            // done. An exception is logged, and the remaining steps are then skipped.
            if (receiverInstance != null) {
                context.getApplicationContext().unregisterReceiver(receiverInstance);
                receiverInstance = null;
            }
            if (networkCallback != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null && Build.VERSION.SDK_INT >= 24) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
                networkCallback = null;
            }
            if (observers != null) {
                observers.clear();
                observers = null;
            }
        } catch (Exception e) {
            Log.i("YPNetStateReceiver", "unRegisterNetworkStateReceiver: " + e.getMessage());
        }
    }

    public interface OnNetChagneObsever {
        void onNetStateChanged(boolean isConnect);
    }

    public static void addObserver(OnNetChagneObsever observer) {
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        observers.add(observer);
    }

    public static void removeObserver(OnNetChagneObsever observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    private static void notifyObservers(boolean isConnect) {
        // The volatile field is read once, so a concurrent unregister that nulls it cannot cause a
        // null dereference mid-loop.
        List<OnNetChagneObsever> current = observers;
        if (current == null || current.isEmpty()) return;
        for (OnNetChagneObsever observer : current) {
            if (observer != null) {
                observer.onNetStateChanged(isConnect);
            }
        }
    }

}
