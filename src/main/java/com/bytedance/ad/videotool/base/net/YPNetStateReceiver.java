package com.bytedance.ad.videotool.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import com.bytedance.ad.videotool.utils.YPNetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用网络变化监听
 */
public class YPNetStateReceiver extends BroadcastReceiver {
    /**
     * Volatile so the double-checked locking in getReceiver sees a fully built receiver.
     */
    private static volatile BroadcastReceiver receiverInstance;
    private static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Shared by both notification paths. unregister clears and nulls it, and addObserver recreates
     * it.
     */
    private static List<OnNetChagneObsever> observers = new ArrayList<>();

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
        // Other broadcast actions are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            notifyObservers(YPNetworkUtils.isNetworkAvailable(context));
        }
    }

    /**
     * On API 24 and up, changes come through a NetworkCallback on internet-capable Wi-Fi or
     * cellular networks. Older versions fall back to the connectivity broadcast.
     */
    public static void register(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && Build.VERSION.SDK_INT >= 24) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    notifyObservers(true);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    notifyObservers(false);
                }
            };
            // The callback is kept in a static field so unregister can pass the same instance
            // back.
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        } else {
            getReceiver();
            if (receiverInstance != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(receiverInstance, intentFilter);
            }
        }
    }

    /**
     * Errors are logged and swallowed. A failure in one step skips the steps after it.
     */
    public static void unregister(Context context) {
        try {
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

    /**
     * Duplicates are allowed, so adding one observer twice notifies it twice.
     */
    public static void addObserver(OnNetChagneObsever observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    public static void removeObserver(OnNetChagneObsever observer) {
        // List.remove drops only the first match, so an observer added twice stays registered
        // once.
        if (observers != null) {
            observers.remove(observer);
        }
    }

    private static void notifyObservers(boolean isConnect) {
        // Null entries are skipped. Observers run in insertion order on the thread that delivers
        // the event.
        if (observers == null || observers.isEmpty()) return;
        int size = observers.size();
        for (int i = 0; i < size; i++) {
            OnNetChagneObsever observer = observers.get(i);
            if (observer != null) {
                observer.onNetStateChanged(isConnect);
            }
        }
    }

}
