/*
 * Brings up the AV environment and, on installs whose cached version code is 174 or lower, copies
 * preference values held in SharePrefCache into AVEnv.settings. initialize() calls AVEnv.init()
 * before applyPreferences, so the settings object is read from AVEnv only after initialization has
 * run.
 */
package com.bytedance.ad.videotool.app;

import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.property.AVSettings;
import com.bytedance.ad.videotool.base.utils.SharePrefCache;

/**
 * It holds no state, and every value it writes comes from the SharePrefCache singleton.
 */
public class AVModuleInitializer {

    /**
     * Migration is gated only by the version check, so each call on an install at or below the
     * threshold copies the cached values again.
     */
    public void initialize() {
        AVEnv.init();
        // With a stored code of 174 the values are copied; with 175 the block is skipped and the
        // settings keep whatever AVEnv.init() left in them.
        if (SharePrefCache.getInstance().versionCode().getValue() <= 174) {
            applyPreferences(AVEnv.settings);
        }
    }

    /**
     * For each property, it reads the matching cached preference through getValue() and writes it
     * into the given settings under the corresponding AVSettings.Property key. Apart from the two
     * hard-code flags, values are passed on unconverted.
     */
    private void applyPreferences(AVSettings settings) {
        settings.set(AVSettings.Property.PrivateAvailable, SharePrefCache.getInstance().privateAvailable().getValue());
        settings.set(AVSettings.Property.AwemePrivate, SharePrefCache.getInstance().awemePrivate().getValue());
        settings.set(AVSettings.Property.EffectBubbleShown, SharePrefCache.getInstance().effectBubbleShown().getValue());
        settings.set(AVSettings.Property.POIBubbleShow, SharePrefCache.getInstance().poiBubbleShown().getValue());
        settings.set(AVSettings.Property.DraftBubbleShown, SharePrefCache.getInstance().draftBubbleShown().getValue());
        settings.set(AVSettings.Property.FirstSetPrivate, SharePrefCache.getInstance().firstSetPrivate().getValue());
        settings.set(AVSettings.Property.LongVideoPermitted, SharePrefCache.getInstance().longVideoPermitted().getValue());
        settings.set(AVSettings.Property.LongVideoThreshold, SharePrefCache.getInstance().longVideoThreshold().getValue());
        settings.set(AVSettings.Property.VideoBitrate, SharePrefCache.getInstance().videoBitrate().getValue());
        settings.set(AVSettings.Property.SyntheticVideoBitrate, SharePrefCache.getInstance().syntheticVideoBitrate().getValue());
        settings.set(AVSettings.Property.LastPublishFailed, SharePrefCache.getInstance().lastPublishFailed().getValue());
        settings.set(AVSettings.Property.BackCameraFilter, SharePrefCache.getInstance().backCameraFilter().getValue());
        settings.set(AVSettings.Property.FrontCameraFilter, SharePrefCache.getInstance().frontCameraFilter().getValue());
        settings.set(AVSettings.Property.CameraPosition, SharePrefCache.getInstance().cameraPosition().getValue());
        settings.set(AVSettings.Property.VideoCompose, SharePrefCache.getInstance().videoCompose().getValue());
        settings.set(AVSettings.Property.VideoCommit, SharePrefCache.getInstance().videoCommit().getValue());
        settings.set(AVSettings.Property.HttpTimeout, SharePrefCache.getInstance().httpTimeout().getValue());
        settings.set(AVSettings.Property.HttpRetryInterval, SharePrefCache.getInstance().httpRetryInterval().getValue());
        // The guide-times property is filled from arStickerTimes().
        settings.set(AVSettings.Property.ARStickerGuideTimes, SharePrefCache.getInstance().arStickerTimes().getValue());
        settings.set(AVSettings.Property.ARStickerFilterTimes, SharePrefCache.getInstance().arStickerTimes().getValue());
        settings.set(AVSettings.Property.UseSenseTime, SharePrefCache.getInstance().useSenseTime().getValue());
        settings.set(AVSettings.Property.BodyDanceGuideTimes, SharePrefCache.getInstance().bodyDanceGuideTimes().getValue());
        settings.set(AVSettings.Property.ProgressBarThreshold, SharePrefCache.getInstance().progressBarThreshold().getValue());
        // The cache stores this flag as a number, and only the value 1 becomes true. Stored 1
        // gives true, while 0 or 2 both give false.
        settings.set(AVSettings.Property.HardCode, SharePrefCache.getInstance().hardCode().getValue() == 1);
        // The synthetic hard-code flag uses the same rule: a cached 1 maps to true and any other
        // number maps to false.
        settings.set(AVSettings.Property.SyntheticHardCode, SharePrefCache.getInstance().syntheticHardCode().getValue() == 1);
        // Beauty model is the last value copied, and no other settings are touched.
        settings.set(AVSettings.Property.BeautyModel, SharePrefCache.getInstance().beautyModel().getValue());
    }

}
