package com.bytedance.ad.videotool;

import java.util.List;

import localserver.LocalServer;

/** What the app asked the local server after a mark, read under the server's lock (it records from its own thread). */
public final class Asked {
    public static int mark() {
        synchronized (LocalServer.get()) {
            return LocalServer.get().requests.size();
        }
    }

    /** How many requests since the mark start with the path. */
    public static int count(int mark, String path) {
        synchronized (LocalServer.get()) {
            int n = 0;
            List<String> r = LocalServer.get().requests;
            for (int i = mark; i < r.size(); i++) if (r.get(i).startsWith(path)) n++;
            return n;
        }
    }

    /** Whether a request since the mark starts with the path and contains the text. */
    public static boolean since(int mark, String path, String text) {
        synchronized (LocalServer.get()) {
            List<String> r = LocalServer.get().requests;
            for (int i = mark; i < r.size(); i++) if (r.get(i).startsWith(path) && r.get(i).contains(text)) return true;
            return false;
        }
    }
}
