/*
 * Keeps the signed-in user's data and a few app flags in the private SharedPreferences file
 * yipai_user_info, behind one lazily built shared instance. A UserModel is stored as JSON under
 * USER_MODEL_JSON. setUserModel or loadUserModel also keeps it in the userModel field and rebuilds
 * its account entity from ttUserJson. The account and ad getters read only that field, so one of
 * those two must run before they return real data. Advertiser data, the email pair, a one-shot
 * video edit draft and UI flags are read straight from the file on each call, and an empty string
 * marks a cleared entry.
 */
package com.bytedance.ad.videotool.base.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.BDAccountUserEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSp {
    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully constructed object,
     * not one whose prefs field is still unset.
     */
    private static volatile UserSp instance;

    /**
     * In-memory copy used by the getters; isLoggedIn and getUserModel ignore it and parse the
     * stored JSON instead.
     */
    private UserModel userModel;

    private SharedPreferences prefs;

    private final String prefsFileName = "yipai_user_info";

    private UserSp() {
        // Opened once, on the first getInstance call, so the application from BaseConfig has to be
        // available by then.
        prefs = BaseConfig.getApplication().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    /**
     * Parses the stored JSON on every call; true only while a non-empty USER_MODEL_JSON parses to
     * a non-null model.
     */
    public boolean isLoggedIn() {
        return getUserModel() != null;
    }

    public void loadUserModel() {
        // Copies the stored model into the field; its account entity is not taken from the stored
        // JSON but rebuilt below from ttUserJson.
        userModel = getUserModel();
        if (userModel != null) {
            // Parsing failures are printed and swallowed, so the model stays loaded with a null
            // entity when ttUserJson does not parse.
            try {
                userModel.bdAccountUserEntity = new BDAccountUserEntity(new JSONObject(userModel.ttUserJson));
                userModel.bdAccountUserEntity.c();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public IBDAccountUserEntity getBdAccountUserEntity() {
        // Reads the cached field only, so loadUserModel or setUserModel must have stored a model
        // first.
        return userModel.bdAccountUserEntity;
    }


    public void clearUserModel() {
        // Clears the field first; setUserModel(null) then writes an empty string, which
        // getUserModel reads as no user.
        userModel = null;
        setUserModel(null);
    }

    public String getAccountName() {
        // Returns an empty string, not null, when no model or entity is loaded.
        if (userModel != null && userModel.bdAccountUserEntity != null) {
            return userModel.bdAccountUserEntity.f();
        }
        return "";
    }

    public long getAccountId() {
        // Returns -1 when no model or entity is loaded, while getAdId uses 0 for the same case.
        if (userModel != null && userModel.bdAccountUserEntity != null) {
            return userModel.bdAccountUserEntity.d();
        }
        return -1;
    }

    public String getAccountExtra() {
        if (userModel != null && userModel.bdAccountUserEntity != null) {
            return userModel.bdAccountUserEntity.g;
        }
        return null;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two racing threads from each creating one.
     */
    public static UserSp getInstance() {
        if (instance == null) {
            synchronized (UserSp.class) {
                if (instance == null) {
                    instance = new UserSp();
                }
            }
        }
        return instance;
    }

    public long getAdId() {
        if (userModel != null) {
            return userModel.adId;
        }
        return 0;
    }

    public String getAdName() {
        if (userModel != null) {
            return userModel.adName;
        } else {
            return null;
        }
    }

    public String getAdDisplayName() {
        if (userModel != null) {
            return userModel.adName;
        } else {
            return null;
        }
    }

    public String getAdEmail() {
        if (userModel != null) {
            return userModel.adEmail;
        } else {
            return null;
        }
    }

    public String getAdPhoneNumber() {
        if (userModel != null) {
            return userModel.adPhonenumber;
        } else {
            return null;
        }
    }

    public void setUserModel(UserModel userModel) {
        // The field is updated before the write, so getters see the new model at once even though
        // apply writes to disk in the background.
        this.userModel = userModel;
        SharedPreferences.Editor editor = prefs.edit();
        // Null is stored as an empty string rather than removed; getUserModel treats both the
        // same.
        if (userModel == null)
            editor.putString("USER_MODEL_JSON", "");
        else {
            editor.putString("USER_MODEL_JSON", YPJsonUtils.toJson(userModel));
            L.logInfo("UserSp", "setUerModel: " + YPJsonUtils.toJson(this.userModel));
        }

        // Same rebuild as loadUserModel; it runs on the object the caller passed, so the caller's
        // instance gets the entity too.
        if (this.userModel != null) {
            try {
                this.userModel.bdAccountUserEntity = new BDAccountUserEntity(new JSONObject(this.userModel.ttUserJson));
                this.userModel.bdAccountUserEntity.c();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editor.apply();
    }

    /**
     * Returns a fresh object on each call whose account entity has not been rebuilt; loadUserModel
     * is what fills that in.
     */
    public UserModel getUserModel() {
        String jsonString = prefs.getString("USER_MODEL_JSON", null);
        if (TextUtils.isEmpty(jsonString))
            return null;
        return YPJsonUtils.fromJson(jsonString, UserModel.class);
    }

    /**
     * Uses the same empty-string convention for null as setUserModel.
     */
    public void setAdvertiser(AdvertiserModel advertiserModel) {
        SharedPreferences.Editor editor = prefs.edit();
        if (advertiserModel == null)
            editor.putString("AD_USER_INFO", "");
        else
            editor.putString("AD_USER_INFO", YPJsonUtils.toJson(advertiserModel));
        editor.apply();
    }

    public AdvertiserModel getAdvertiser() {
        String jsonString = prefs.getString("AD_USER_INFO", null);
        if (TextUtils.isEmpty(jsonString))
            return null;
        return YPJsonUtils.fromJson(jsonString, AdvertiserModel.class);
    }

    public boolean hasAdvertiser() {
        AdvertiserModel model = getAdvertiser();

        // An advertiser counts only with a non-zero id; the id is a string, and parseLong throws
        // NumberFormatException if it is not a decimal number.
        return model != null && Long.parseLong(model.id) != 0;
    }

    public boolean isAgent() {
        AdvertiserModel model = getAdvertiser();
        if (model == null) {
            return false;
        }
        // Read from the stored advertiser record, not from UserModel.adIsAgent.
        return model.isAgent;
    }

    public void setEmail(String email) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("EMAIL", email);
        editor.apply();
    }

    public String getEmail() {
        return prefs.getString("EMAIL", null);
    }

    public void setEmailPassword(String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("EMAIL_PWD", password);
        editor.apply();
    }

    public String getEmailPassword() {
        return prefs.getString("EMAIL_PWD", null);
    }

    public String getPhone() {
        return prefs.getString("PHONE", null);
    }

    public String getBaseUrl() {
        // Falls back to a fixed default when no BASE_URL entry exists.
        return prefs.getString("BASE_URL", "https://ad-test1.news-portal.example/");
    }

    public void setFirstInstallChannel(String channel) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_first_install_channel", channel);
        editor.apply();
    }

    public String getFirstInstallChannel() {
        // Returns an empty string, not null, when never set.
        return prefs.getString("user_first_install_channel", "");
    }

    public int getUserType() {
        // 1 = 广告主 -- 2 = 代理商 -- 其他 0
        int userType = 0;
        // The agent check comes first, so an advertiser with isAgent true and id "42" yields 2,
        // not 1; id "0" with isAgent false yields 0.
        if (isAgent()) {
            userType = 2;
        } else if (hasAdvertiser()) {
            userType = 1;
        }
        return userType;
    }

    public void setVideoEditTemp(VideoModel model) {
        SharedPreferences.Editor editor = prefs.edit();
        if (model == null)
            editor.putString("video_edit_temp_json", "");
        else
            editor.putString("video_edit_temp_json", YPJsonUtils.toJson(model));
        editor.apply();
    }

    public VideoModel getVideoEditTemp() {
        String jsonString = prefs.getString("video_edit_temp_json", null);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        VideoModel model = YPJsonUtils.fromJson(jsonString, VideoModel.class);
        // One-shot read: a draft that parses is cleared at once, so a second call returns null
        // until setVideoEditTemp stores another.
        if (model != null) {
            setVideoEditTemp(null);
            return model;
        } else {
            return null;
        }
    }

    public void setLastShowTopIndustryTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_show_top_industry_time", time);
        editor.apply();
    }

    public long getLastShowTopIndustryTime() {
        return prefs.getLong("last_show_top_industry_time", 0);
    }

    public boolean getShowGuideState() {
        // Defaults to true, so the guide shows until setShowGuideState(false) is stored.
        return prefs.getBoolean("show_guide_state", true);
    }

    public void setShowGuideState(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_guide_state", show);
        editor.apply();
    }

    public void setShowNewMvState(boolean hasShow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_new_mv_state", hasShow);
        editor.apply();
    }

    public void setMicroFilmInputValue(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_micro_film_input_value", value);
        editor.apply();
    }

    public String getMicroFilmInputValue() {
        return prefs.getString("key_micro_film_input_value", null);
    }
}
