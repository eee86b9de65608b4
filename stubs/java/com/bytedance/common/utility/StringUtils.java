// Stand-in for the vendor utility library class com.bytedance.common.utility.StringUtils
// (not served by any registry): string checks as the app calls them.
package com.bytedance.common.utility;

public class StringUtils {
    /** Same as isEmpty: true for null or "". */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality; two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
