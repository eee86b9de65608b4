/*
 * Static logging switch for the HTTP DNS code, writing to the Android log under one tag with an
 * HH:mm:ss prefix when the formatter exists.
 */
package com.bytedance.common.httpdns;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class LogUtil
{
    private static boolean enabled;
    private static final String TAG = "HttpDns";

    private static DateFormat timeFormat;

    /**
     * If the formatter cannot be built, messages are logged without a time prefix.
     */
    static
    {
        try
        {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
        }
        catch (Exception e)
        {
        }
    }

    static boolean isEnabled()
    {
        return enabled;
    }

    static void logDebug(String msg)
    {
        if (enabled && msg != null)
        {
            Log.d(TAG, timeFormat != null ? timeFormat.format(new Date()) + " " + msg : msg);
        }
    }

    /**
     * Warnings are written whatever the enabled flag says.
     */
    static void logWarning(String msg)
    {
        if (timeFormat != null)
        {
            msg = timeFormat.format(new Date()) + " " + msg;
        }
        if (msg != null)
        {
            Log.w(TAG, msg);
        }
    }

    /**
     * Stack traces go to standard error rather than the Android log, and only while logging is
     * enabled.
     */
    static void logException(Exception ep)
    {
        if (enabled && ep != null)
        {
            ep.printStackTrace();
        }
    }

    static void setEnabled(boolean on)
    {
        LogUtil.enabled = on;
    }
}
