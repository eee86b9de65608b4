package com.bytedance.ad.videotool.base.shortvideo.utils;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers taking guava functions.
 */
public class ListFunctor {

    /**
     * The items, in order, for which the predicate returns true; a null list gives an empty one.
     */
    public static <T> List<T> filter(List<T> list, Function<T, Boolean> predicate) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            if (Boolean.TRUE.equals(predicate.apply(item))) {
                result.add(item);
            }
        }
        return result;
    }
}
