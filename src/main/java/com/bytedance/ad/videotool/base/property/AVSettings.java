/*
 * Stores the module's settings in one private SharedPreferences file whose keys are the Property
 * enum names, with the typed getters falling back to each constant's default when its key is
 * absent. Writes use apply(), so the value is in memory at once and reaches disk asynchronously.
 * The alias methods (putBoolean, setBoolean, getBooleanProperty and so on) all route to the two
 * set overloads and the two getters.
 */
package com.bytedance.ad.videotool.base.property;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent settings of the recording and editing module, one preferences entry per Property.
 * A property that was never set reads as its default.
 */
public class AVSettings {

    /**
     * A constant's default also fixes its type: a Boolean default must be read with getBoolean and
     * an Integer one with getInt, or the cast in the getter throws ClassCastException; e.g.
     * getInt(PrivateAvailable) casts false to Integer and fails.
     */
    public enum Property {
        PrivateAvailable(false),
        AwemePrivate(false),
        EffectBubbleShown(false),
        POIBubbleShow(false),
        DraftBubbleShown(false),
        FirstSetPrivate(false),
        LongVideoPermitted(false),
        LongVideoThreshold(0),
        VideoBitrate(0),
        SyntheticVideoBitrate(0),
        LastPublishFailed(false),
        BackCameraFilter(20),
        FrontCameraFilter(0),
        CameraPosition(0),
        VideoCompose(0),
        VideoCommit(0),
        HttpTimeout(0),
        HttpRetryInterval(0),
        ARStickerGuideTimes(0),
        ARStickerFilterTimes(0),
        UseSenseTime(false),
        BodyDanceGuideTimes(0),
        ProgressBarThreshold(0),
        HardCode(false),
        SyntheticHardCode(false),
        BeautyModel(0),
        EffectModelCopied(false),
        BubbleFavoriteStickerShown(false),
        StickerCollectionFirst(true),
        StickerCollectionFirstShown(false),
        SmoothSkinIndex(0),
        BigEyesIndex(0),
        ShowFilterNewTag(true);

        final Object defaultValue;

        Property(Object defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    private final SharedPreferences preferences;

    /** version numbers the preferences file, so a new layout starts from the defaults. */
    public AVSettings(Application application, int version) {
        // For example, version 3 opens the file "av_settings_v3", and values saved under any other
        // version are not read.
        preferences = application.getSharedPreferences("av_settings_v" + version, Context.MODE_PRIVATE);
    }

    public boolean contains(Property property) {
        // Tells a stored value apart from one that only reads as its default, since both getters
        // return the default for an absent key.
        return preferences.contains(property.name());
    }

    public boolean getBoolean(Property property) {
        // SharedPreferences throws ClassCastException if this key was stored with putInt, so a
        // Property must always be written with the same type it is read with.
        return preferences.getBoolean(property.name(), (Boolean) property.defaultValue);
    }

    public int getInt(Property property) {
        return preferences.getInt(property.name(), (Integer) property.defaultValue);
    }

    public void set(Property property, boolean value) {
        // A fresh editor per call, so each write is applied on its own and two calls are two
        // separate writes.
        preferences.edit().putBoolean(property.name(), value).apply();
    }

    public void set(Property property, int value) {
        preferences.edit().putInt(property.name(), value).apply();
    }

    public void putBoolean(Property property, boolean value) {
        set(property, value);
    }

    public void setBoolean(Property property, boolean value) {
        set(property, value);
    }

    public boolean getBooleanProperty(Property property) {
        return getBoolean(property);
    }

    public void setBooleanProperty(Property property, boolean value) {
        set(property, value);
    }

    public int getIntProperty(Property property) {
        return getInt(property);
    }

    public void setIntProperty(Property property, int value) {
        set(property, value);
    }
}
