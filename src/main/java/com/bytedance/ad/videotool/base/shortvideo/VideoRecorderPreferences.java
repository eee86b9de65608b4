/*
 * Declares a getter and a setter for the activationCode string in the "VideoRecorder"
 * shared-preferences store; both annotations name the same key.
 */
package com.bytedance.ad.videotool.base.shortvideo;

import com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesGetter;
import com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesName;
import com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesSetter;

@SharedPreferencesName("VideoRecorder")
public interface VideoRecorderPreferences {
    @SharedPreferencesGetter("activationCode")
    String getActivationCode();

    @SharedPreferencesSetter("activationCode")
    String setActivationCode(String version);
}
