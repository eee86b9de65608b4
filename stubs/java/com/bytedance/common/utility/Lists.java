// Stand-in for the vendor utility library class com.bytedance.common.utility.Lists
// (not served by any registry): list checks as the app calls them.
package com.bytedance.common.utility;

import java.util.List;

public class Lists {
    /** Same as isEmpty: true for null or an empty list. */
    public static boolean a(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
