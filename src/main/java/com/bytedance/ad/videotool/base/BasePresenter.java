package com.bytedance.ad.videotool.base;

/**
 * Common presenter lifecycle. Screens start their presenter and release it when they go away;
 * each presenter overrides the steps it needs.
 */
public interface BasePresenter {

    default void start() {
    }

    /** Drops the view and stops pending work; callbacks no longer reach the view. */
    default void detach() {
    }

    default void onDetach() {
    }

    default void onDestroy() {
    }

    default void release() {
    }
}
