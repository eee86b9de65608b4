// Stand-in for the vendor utility library class com.bytedance.common.utility.collection.CollectionUtils
// (not served by any registry): collection checks as the app calls them.
package com.bytedance.common.utility.collection;

import java.util.Collection;

public class CollectionUtils {
    /** Same as isEmpty: true for null or an empty collection. */
    public static boolean a(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
