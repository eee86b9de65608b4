/*
 * Declares typed accessors for the "VideoRecord" shared-preferences store; each annotated getter
 * and setter pair works on the same key, an int under resources_version and a boolean under
 * count_down_new_tag.
 */
package com.bytedance.ad.videotool.base.shortvideo;

import com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesGetter;
import com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesName;
import com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesSetter;

@SharedPreferencesName("VideoRecord")
public interface VideoRecordPreferences {
    @SharedPreferencesGetter("resources_version")
    int getResourcesVersion();

    @SharedPreferencesSetter("resources_version")
    void setResourcesVersion(int version);

    /**
     * The caller's argument is the value returned when the key has not been stored yet.
     */
    @SharedPreferencesGetter("count_down_new_tag")
    boolean shouldShowCountDownNewTag(boolean defaultValue);

    @SharedPreferencesSetter("count_down_new_tag")
    void setShouldShowCountDownNewTag(boolean show);
}
