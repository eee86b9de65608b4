// Stand-in for the vendor utility library class com.bytedance.common.utility.NetworkClient
// (not served by any registry): holds the process-wide client that the analytics SDK would send
// through; the app hands its own subclass in at start-up.
package com.bytedance.common.utility;

public class NetworkClient {
    private static volatile NetworkClient instance;

    public static void a(NetworkClient client) {
        instance = client;
    }
}
