/*
 * Turns raw numbers into short display strings: counts become plain digits, thousands with 'k' or
 * ten-thousands with 'w', and Unix-second timestamps become Chinese relative-age text or a date.
 */
package com.bytedance.ad.videotool.base.utils

import java.text.SimpleDateFormat
import java.util.Locale

object CountUtil {
    fun formatCount(count: Long?): String {
        return if (count != null) {
            when (count) {
                in 0L until 1000L -> {
                    count.toString()
                }
                in 1000L until 10000L -> {
                    // Adding 0.05 before %.1f rounding nudges the tenth upward, e.g. 1234 gives
                    // 1.284 and then "1.3k", and 9999 gives "10.0k".
                    java.lang.String.format("%.1f", count / 1000F + 0.05) + 'k'
                }
                else -> {
                    // For example, 12345 gives 1.2845 and then "1.3w".
                    java.lang.String.format("%.1f", count / 10000F + 0.05) + 'w'
                }
            }
        } else {
            "0"
        }
    }

    fun formatTimeAgo(publishTime: Long?): String {
        return if (publishTime != null) {
            // publishTime is taken in seconds, so the current time is converted to seconds to
            // match.
            val currentTime = System.currentTimeMillis() / 1000
            return when (val timeAgo = currentTime - publishTime) {
                in 0L until 60L -> {
                    timeAgo.toString() + "秒前"
                }
                in 60L until 3600L -> {
                    (timeAgo / 60).toString() + "分钟前"
                }
                in 3600L until 86400L -> {
                    (timeAgo / 3600).toString() + "小时前"
                }
                in 86400L until 2592000L -> {
                    (timeAgo / 86400).toString() + "天前"
                }
                in 2592000L until 31104000L -> {
                    (timeAgo / 2592000).toString() + "个月前"
                }
                else -> {
                    // Used for ages of 360 days or more and for negative ages; publishTime is
                    // turned back into milliseconds for formatting.
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        .format(publishTime * 1000)
                }
            }
        } else {
            ""
        }
    }
}
