// Stand-in for the aweme class com.ss.android.ugc.aweme.profile.TimeUtils (not served by any
// registry): how long ago a time was, for lists.
package com.ss.android.ugc.aweme.profile;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Under a minute "刚刚", under an hour "N分钟前", under a day "N小时前", then the date: "MM-dd"
     * within this year, else "yyyy-MM-dd".
     */
    public static String formatTime(Context context, long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff < 60000L) {
            return "刚刚";
        } else if (diff < 3600000L) {
            return (diff / 60000L) + "分钟前";
        } else if (diff < 86400000L) {
            return (diff / 3600000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }
}
