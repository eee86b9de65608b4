package com.bytedance.ad.videotool.utils;

import java.util.Locale;

/**
 * Formats of media times given in milliseconds.
 */
public class TimeUtil {

    /** Rounded to whole seconds, "mm:ss", e.g. 61500 gives "01:02". */
    public static String formatDuration(long millis) {
        long seconds = Math.round(Math.max(0, millis) / 1000.0);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(int millis) {
        return formatDuration((long) millis);
    }

    /** Elapsed whole seconds, "mm:ss", e.g. 61900 gives "01:01". */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime(int millis) {
        return formatTime((long) millis);
    }

    public static String formatPlayTime(long millis) {
        return formatTime(millis);
    }

    /** Tenths of a second, "mm:ss.S", e.g. 61250 gives "01:01.2". */
    public static String formatMillis(long millis) {
        long tenths = Math.max(0, millis) / 100;
        return String.format(Locale.US, "%02d:%02d.%d", tenths / 600, tenths / 10 % 60, tenths % 10);
    }

    /** Seconds with one decimal and a unit, e.g. 2350 gives "2.3s". */
    public static String formatRecordTime(long millis) {
        return String.format(Locale.US, "%.1fs", Math.max(0, millis) / 100 / 10.0);
    }
}
