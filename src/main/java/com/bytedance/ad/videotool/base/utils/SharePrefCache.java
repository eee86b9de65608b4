/*
 * Serves typed settings from the private preferences file "share_pref_cache" through one lazily
 * created instance. Each Item pairs a key with a default, and every accessor returns the same Item
 * object on every call. Item.getValue returns the stored value only when it has the same class as
 * the default; otherwise it returns the default. Items here only read; no method in this class
 * writes a value.
 */
package com.bytedance.ad.videotool.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ad.videotool.base.BaseConfig;

/**
 * Legacy typed preferences of the recording module and the debug API host switch. Each item
 * reads its stored value, or its default when none is stored.
 */
public class SharePrefCache {
    /**
     * volatile makes the double-checked lock in getInstance() work: a thread that sees a non-null
     * reference also sees a fully constructed object.
     */
    private static volatile SharePrefCache instance;

    /**
     * Item is an inner, non-static class, so every Item reads through this one SharedPreferences
     * object.
     */
    private final SharedPreferences preferences;

    /**
     * The type of each default decides which stored type is accepted. If a Long were stored under
     * "version_code", this Integer item would still return 0.
     */
    private final Item<Integer> versionCode = new Item<>("version_code", 0);
    private final Item<Boolean> privateAvailable = new Item<>("private_available", false);
    private final Item<Boolean> awemePrivate = new Item<>("aweme_private", false);
    private final Item<Boolean> effectBubbleShown = new Item<>("effect_bubble_shown", false);
    private final Item<Boolean> poiBubbleShown = new Item<>("poi_bubble_shown", false);
    private final Item<Boolean> draftBubbleShown = new Item<>("draft_bubble_shown", false);
    private final Item<Boolean> firstSetPrivate = new Item<>("first_set_private", false);
    private final Item<Boolean> longVideoPermitted = new Item<>("long_video_permitted", false);
    private final Item<Integer> longVideoThreshold = new Item<>("long_video_threshold", 0);
    private final Item<Integer> videoBitrate = new Item<>("video_bitrate", 0);
    private final Item<Integer> syntheticVideoBitrate = new Item<>("synthetic_video_bitrate", 0);
    private final Item<Boolean> lastPublishFailed = new Item<>("last_publish_failed", false);
    /**
     * This is the only non-zero numeric default; it is returned until a value is stored under
     * "back_camera_filter".
     */
    private final Item<Integer> backCameraFilter = new Item<>("back_camera_filter", 20);
    private final Item<Integer> frontCameraFilter = new Item<>("front_camera_filter", 0);
    private final Item<Integer> cameraPosition = new Item<>("camera_position", 0);
    private final Item<Integer> videoCompose = new Item<>("video_compose", 0);
    private final Item<Integer> videoCommit = new Item<>("video_commit", 0);
    private final Item<Integer> httpTimeout = new Item<>("http_timeout", 0);
    private final Item<Integer> httpRetryInterval = new Item<>("http_retry_interval", 0);
    private final Item<Integer> arStickerTimes = new Item<>("ar_sticker_times", 0);
    private final Item<Boolean> useSenseTime = new Item<>("use_sense_time", false);
    private final Item<Integer> bodyDanceGuideTimes = new Item<>("body_dance_guide_times", 0);
    private final Item<Integer> progressBarThreshold = new Item<>("progress_bar_threshold", 0);
    private final Item<Integer> hardCode = new Item<>("hard_code", 0);
    private final Item<Integer> syntheticHardCode = new Item<>("synthetic_hard_code", 0);
    private final Item<Integer> beautyModel = new Item<>("beauty_model", 0);
    /** true keeps the primary API host; false makes debug builds switch to the secondary one. */
    private final Item<Boolean> apiHostSwitch = new Item<>("api_host_switch", true);

    /**
     * BaseConfig.getApplication() must return a Context before the first call; the instance keeps
     * whatever preferences that Context opened.
     */
    public static SharePrefCache getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (SharePrefCache.class) {
                if (instance == null) {
                    instance = new SharePrefCache(BaseConfig.getApplication());
                }
            }
        }
        return instance;
    }

    private SharePrefCache(Context context) {
        preferences = context.getSharedPreferences("share_pref_cache", Context.MODE_PRIVATE);
    }

    /** One stored value, with its default. */
    public class Item<T> {
        private final String key;
        private final T defaultValue;

        /**
         * defaultValue must not be null, because getValue calls getClass() on it. Every item
         * declared above has a non-null default.
         */
        Item(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T getValue() {
            // An absent key returns the default directly, without building the map from getAll().
            if (!preferences.contains(key)) {
                return defaultValue;
            }
            // Reading through getAll() returns the value as whatever type was stored, so a
            // mismatch can be detected instead of thrown.
            Object value = preferences.getAll().get(key);
            // If "video_bitrate" holds the String "5", the Integer default 0 is not its class, so
            // 0 is returned. A null value also fails isInstance and gives the default. This check
            // is what guards the unchecked cast.
            return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
        }
    }

    public Item<Integer> versionCode() {
        return versionCode;
    }

    public Item<Boolean> privateAvailable() {
        return privateAvailable;
    }

    public Item<Boolean> awemePrivate() {
        return awemePrivate;
    }

    public Item<Boolean> effectBubbleShown() {
        return effectBubbleShown;
    }

    public Item<Boolean> poiBubbleShown() {
        return poiBubbleShown;
    }

    public Item<Boolean> draftBubbleShown() {
        return draftBubbleShown;
    }

    public Item<Boolean> firstSetPrivate() {
        return firstSetPrivate;
    }

    public Item<Boolean> longVideoPermitted() {
        return longVideoPermitted;
    }

    public Item<Integer> longVideoThreshold() {
        return longVideoThreshold;
    }

    public Item<Integer> videoBitrate() {
        return videoBitrate;
    }

    public Item<Integer> syntheticVideoBitrate() {
        return syntheticVideoBitrate;
    }

    public Item<Boolean> lastPublishFailed() {
        return lastPublishFailed;
    }

    public Item<Integer> backCameraFilter() {
        return backCameraFilter;
    }

    public Item<Integer> frontCameraFilter() {
        return frontCameraFilter;
    }

    public Item<Integer> cameraPosition() {
        return cameraPosition;
    }

    public Item<Integer> videoCompose() {
        return videoCompose;
    }

    public Item<Integer> videoCommit() {
        return videoCommit;
    }

    public Item<Integer> httpTimeout() {
        return httpTimeout;
    }

    public Item<Integer> httpRetryInterval() {
        return httpRetryInterval;
    }

    public Item<Integer> arStickerTimes() {
        return arStickerTimes;
    }

    public Item<Boolean> useSenseTime() {
        return useSenseTime;
    }

    public Item<Integer> bodyDanceGuideTimes() {
        return bodyDanceGuideTimes;
    }

    public Item<Integer> progressBarThreshold() {
        return progressBarThreshold;
    }

    public Item<Integer> hardCode() {
        return hardCode;
    }

    public Item<Integer> syntheticHardCode() {
        return syntheticHardCode;
    }

    public Item<Integer> beautyModel() {
        return beautyModel;
    }

    /**
     * Unlike the other accessors, this one carries a "get" prefix; callers must use this exact
     * name.
     */
    public Item<Boolean> getApiHostSwitch() {
        return apiHostSwitch;
    }
}
