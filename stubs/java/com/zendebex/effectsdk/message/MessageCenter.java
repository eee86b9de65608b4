// Stand-in for the effect SDK's MessageCenter: delivers the effect engine's messages to the one
// registered listener.
package com.zendebex.effectsdk.message;

public class MessageCenter {
    private static Listener listener;

    public interface Listener {
        void onMessageReceived(int type, int arg1, int arg2, String msg);
    }

    public static synchronized void setListener(Listener l) {
        listener = l;
    }

    public static synchronized void postMessage(int type, int arg1, int arg2, String msg) {
        if (listener != null) {
            listener.onMessageReceived(type, arg1, arg2, msg);
        }
    }
}
