// Stand-in for the effect SDK's MessageCenter: holds the one listener for the effect engine's
// messages. The stand-in engine sends none.
package com.zendebex.effectsdk.message;

public class MessageCenter {
    private static Listener listener;

    public interface Listener {
        void onMessageReceived(int type, int arg1, int arg2, String msg);
    }

    public static synchronized void setListener(Listener l) {
        listener = l;
    }
}
