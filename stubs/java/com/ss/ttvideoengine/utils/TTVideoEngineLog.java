// Stand-in for the TTVideoEngine player's log switch (the stand-in player logs nothing).
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {
    private static volatile boolean on;

    public static void turnOn(int flag, int level) {
        on = flag != 0;
    }
}
