package com.bytedance.ad.videotool.base.shortvideo.net;

/**
 * Told by {@link NetStateReceiver} when the device gains or loses its network.
 */
public interface NetChangeObserver {

    /**
     * @param type the ConnectivityManager type of the active network, e.g. TYPE_WIFI
     */
    void onNetConnected(int type);

    void onNetDisconnected();
}
