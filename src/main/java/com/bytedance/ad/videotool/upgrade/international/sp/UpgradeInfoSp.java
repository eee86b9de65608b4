/*
 * Stores upgrade settings in a private SharedPreferences file: the version the user cancelled and
 * the host used for version checks. The single instance is created lazily.
 */
package com.bytedance.ad.videotool.upgrade.international.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ad.videotool.upgrade.international.UpgradeManager;

public class UpgradeInfoSp {
    private SharedPreferences preferences;
    private static volatile UpgradeInfoSp instance;

    private UpgradeInfoSp() {
        // The Context comes from UpgradeManager, so UpgradeManager.init must have run before the
        // first getInstance call.
        preferences = UpgradeManager.getInstance().getContext().getSharedPreferences("yipai_upgrade_sp", Context.MODE_PRIVATE);
    }

    public static UpgradeInfoSp getInstance() {
        if(instance == null) {
            synchronized (UpgradeInfoSp.class) {
                if(instance == null) {
                    instance = new UpgradeInfoSp();
                }
            }
        }
        return instance;
    }

    public void setCancelByUserVersion(String version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("yipai_upgrade_cancel_by_user_version", version);
        // apply writes to disk in the background, but later reads see the new value at once.
        editor.apply();
    }

    public String getCancelByUserVersion() {
        // Returns an empty string when no version has been cancelled.
        return preferences.getString("yipai_upgrade_cancel_by_user_version", "");
    }

    /** Where the version check goes: a setting, so that a test host can point it at its own server. */
    public String getUpgradeHost() {
        return preferences.getString("yipai_upgrade_host", "https://api.example/");
    }
}
