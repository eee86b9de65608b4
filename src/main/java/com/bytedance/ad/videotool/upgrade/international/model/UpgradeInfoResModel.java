/*
 * Holds one upgrade answer from the server, parsed from JSON by valueOf, with equals and hashCode
 * over the version, text and URL fields so two answers can be compared.
 */
package com.bytedance.ad.videotool.upgrade.international.model;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class UpgradeInfoResModel {
    public int tip_version_code;
    public String tip_version_name;
    public String title;
    public String whats_new; // 更新内容
    public int real_version_code;
    public String real_version_name;
    public String verbose_name;
    public String download_url;
    public boolean force_update;     //是否强制更新
    public boolean pre_download;     //是否预下载

    private final static String TAG = "UpgradeInfoResModel";

    public static UpgradeInfoResModel valueOf(JSONObject jsonObject) throws Throwable {
        UpgradeInfoResModel resModel = new UpgradeInfoResModel();
        // getString throws if a key is missing, so these seven fields are required; a version code
        // that isn't numeric throws NumberFormatException.
        resModel.tip_version_code = Integer.valueOf(jsonObject.getString("tip_version_code"));
        resModel.tip_version_name = jsonObject.getString("tip_version_name");
        resModel.title = jsonObject.getString("title");
        // Turns literal backslash-n pairs from the server into real line breaks.
        resModel.whats_new = jsonObject.getString("whats_new").replace("\\n", "\n");
        resModel.real_version_code = Integer.valueOf(jsonObject.getString("real_version_code"));
        resModel.real_version_name = jsonObject.getString("real_version_name");
        resModel.verbose_name = jsonObject.optString("verbose_name", "");
        resModel.download_url = jsonObject.getString("download_url");
        // Only the string "1" means true. A missing key becomes "0", which is false.
        resModel.force_update = jsonObject.optString("force_update", "0").equals("1");
        resModel.pre_download = jsonObject.optString("pre_download", "0").equals("1");
        return resModel;
    }

    public String getFourBitVersionName() {
        String ver = String.valueOf(this.real_version_code);
        if (ver.length() < 4) {
            return this.real_version_name;
        }
        return "" + ver.charAt(0) + "." + ver.charAt(1) + "." + ver.charAt(2) + "." + ver.substring(3);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UpgradeInfoResModel)) {
            return false;
        }
        UpgradeInfoResModel model = (UpgradeInfoResModel) obj;

        // A null or empty name, title, text or URL on this object makes equals false, whatever the
        // other object holds.
        if (TextUtils.isEmpty(this.tip_version_name) || !this.tip_version_name.equals(model.tip_version_name)) {
            return false;
        }

        if (this.tip_version_code != model.tip_version_code) {
            return false;
        }

        if (TextUtils.isEmpty(this.title) || !this.title.equals(model.title)) {
            return false;
        }

        if (TextUtils.isEmpty(this.whats_new) || !this.whats_new.equals(model.whats_new)) {
            return false;
        }

        if (this.real_version_code != model.real_version_code) {
            return false;
        }

        if (TextUtils.isEmpty(this.real_version_name) || !this.real_version_name.equals(model.real_version_name)) {
            return false;
        }

        if (TextUtils.isEmpty(this.download_url) || !this.download_url.equals(model.download_url)) {
            return false;
        }
        Log.i(TAG, "equals: " + "true");
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares; verbose_name, force_update and
        // pre_download affect neither method.
        return Arrays.hashCode(new Object[]{tip_version_name, tip_version_code, title, whats_new,
                real_version_code, real_version_name, download_url});
    }

}
