/*
 * Fetches the server's upgrade description, holds it, and decides whether the upgrade should be
 * offered. requestUpgradeInfo makes a blocking HTTP call, parses the JSON reply into upgradeInfo
 * and marks the manager as requested. The query methods then read upgradeInfo under the instance
 * monitor. A cancel in this session, or a version stored as disabled in UpgradeInfoSp, suppresses
 * optional updates but never forced ones.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ad.videotool.upgrade.international.model.UpgradeInfoResModel;
import com.bytedance.ad.videotool.upgrade.international.sp.UpgradeInfoSp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

class UpgradeInfoManager {

    private UpgradeInfoResModel upgradeInfo;
    /**
     * Once setCancelledByUser sets this, it stays set; nothing here resets it.
     */
    private boolean cancelledByUser;
    private boolean requested = false;
    private UpgradeParam upgradeParam;

    UpgradeInfoManager(UpgradeParam upgradeParam) {
        this.upgradeParam = upgradeParam;
    }

    synchronized UpgradeInfoResModel getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * Checks run in order: missing info, then a session cancel or a disabled version (both only
     * for optional updates), then version codes. With appVersion "1.2.3" the local code is 123, so
     * tip_version_code must be at least 124.
     */
    synchronized boolean hasNewVersionToDownload() {
        if (upgradeInfo == null || upgradeInfo.real_version_name == null) {
            Log.i("UpgradeInfoManager", "hasNewVersionToDownload false, for info is null");
            return false;
        } else if (!upgradeInfo.force_update && cancelledByUser) {
            Log.i("UpgradeInfoManager", "hasNewVersionToDownload false, for has cancelByUser");
            return false;
        } else if (!upgradeInfo.force_update && (upgradeInfo.real_version_name.equals(UpgradeInfoSp.getInstance().getCancelByUserVersion()))) {
            Log.i("UpgradeInfoManager", "hasNewVersionToDownload false, for has diable this version = " + upgradeInfo.real_version_name);
            return false;
        } else if (upgradeInfo.tip_version_code <= parseVersionCode(upgradeParam.appVersion)) {
            Log.i("UpgradeInfoManager", String.format("hasNewVersionToDownload false, for tip_version_code(%s) is bigger local buildVersionName(%s)", upgradeInfo.real_version_name, upgradeParam.appVersion));
            return false;
        }
        return true;
    }
    /**
     * Also requires that requestUpgradeInfo has run once, whether or not it succeeded.
     */
    public boolean isNewVersionReady(){
        return hasNewVersionToDownload() && requested;
    }

    /**
     * 保存或取消该版本不再提醒更新
     * @param disable true disable ，false enable
     */
    synchronized void setVersionDisabled(boolean disable) {
        // Passing false stores an empty string, which clears the disabled version. With no info,
        // nothing is written.
        if (upgradeInfo != null) {
            UpgradeInfoSp.getInstance().setCancelByUserVersion(disable ? upgradeInfo.real_version_name : "");
        }
    }
    synchronized void setCancelledByUser(){
        cancelledByUser = true;
    }

    synchronized boolean isForceUpdate() {
        if (upgradeInfo == null) {
            return false;
        }
        return upgradeInfo.force_update;
    }

    synchronized boolean hasWebDownloadUrl() {
        if (upgradeInfo == null) {
            return false;
        }else{
            // True only for a non-empty download_url that does not end in .apk; a URL ending in
            // "app.apk" gives false.
            return !TextUtils.isEmpty(upgradeInfo.download_url) && !upgradeInfo.download_url.endsWith(".apk");
        }
    }

    /**
     * Once info has been loaded this stays false, so a successful fetch is not repeated. Empty
     * data resets upgradeInfo to null and allows another try.
     */
    boolean shouldRequestUpgradeInfo(Context context) {
        return NetworkUtil.isNetworkAvailable(context)
                && !TextUtils.isEmpty(upgradeParam.getAppName())
                && upgradeInfo == null;
    }

    UpgradeInfoResModel requestUpgradeInfo() {
        String url = buildUpgradeInfoUrl();
        Log.i("UpgradeInfoManager","requestUpgradeInfo url = " + url, null);

        OkHttpClient okHttpClient = OkHttpUtil.createClient();
        Request.Builder req = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close");

        try {
            Request request = req.build();
            // execute blocks, so requestUpgradeInfo has to run off the main thread, for example
            // through NetworkUtil.executeTask.
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.e("UpgradeInfoManager","requestUpgradeInfo fail , code =" + response.code(),null);
            } else {
                String body = response.body().string();
                Log.i("UpgradeInfoManager", "get msg = " + body, null);
                JSONObject resp = new JSONObject(body);
                // A reply without message or data throws JSONException, which the catch below
                // logs; upgradeInfo then keeps its previous value, as it also does on an HTTP
                // error.
                String message = resp.getString("message");
                if (!"success".equals(message)) {
                    Log.e("UpgradeInfoManager","requestUpgradeInfo fail , message =" + message, null);
                } else {
                    JSONObject data = resp.getJSONObject("data");
                    if (data == null || data.length() == 0) {
                        synchronized (this) {
                            upgradeInfo = null;
                        }
                    } else {
                        UpgradeInfoResModel info = UpgradeInfoResModel.valueOf(data);
                        synchronized (this) {
                            upgradeInfo = info;
                        }
                    }
                }
            }
            response.close();
            Log.i("UpgradeInfoManager", "requestUpgradeInfo success", null);
        } catch (Throwable throwable) {
            Log.e("UpgradeInfoManager", "requestUpgradeInfo error", throwable);
        }

        requested = true;
        // After a failed call, this may return the info from an earlier call.
        return upgradeInfo;
    }

    private String buildUpgradeInfoUrl() {
        StringBuilder sb = new StringBuilder();
        // The host from UpgradeInfoSp is followed directly by the path, so it must end with a
        // slash.
        sb.append(UpgradeInfoSp.getInstance().getUpgradeHost()).append("appbeta/check_version/check_beta");
        sb.append("?version_code=");
        sb.append(parseVersionCode(upgradeParam.deviceId));
        sb.append("&iid=");
        sb.append(upgradeParam.getApiHost());
        sb.append("&device_id=");
        sb.append(upgradeParam.getAppName());
        sb.append("&channel=");
        sb.append(upgradeParam.channel);
        sb.append("&aid=");
        sb.append(upgradeParam.appId);
        sb.append("&app_name=");
        sb.append(upgradeParam.versionName);
        sb.append("&version_name=");
        sb.append(upgradeParam.deviceId);
        sb.append("&update_version_code=");
        sb.append(parseVersionCode(upgradeParam.appVersion));
        sb.append("&os_api=");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("&os_version=");
        sb.append(Build.VERSION.RELEASE);
        sb.append("&device_platform=");
        sb.append(upgradeParam.platform);
        // app_language is added only when updateUrl is non-empty; every other parameter is always
        // sent.
        if(!TextUtils.isEmpty(upgradeParam.updateUrl)){
            sb.append("&app_language=");
            sb.append(upgradeParam.updateUrl);
        }
        return sb.toString();
    }

    private int parseVersionCode(String versionName) {
        try {
            // Drops the dots and reads the digits as one number: "1.10.2" gives 1102. Null or
            // non-numeric input is logged and gives 0.
            return Integer.valueOf(versionName.replaceAll("\\.", ""));
        } catch (Throwable e) {
            Log.e("UpgradeInfoManager", "getVersionCode error", e);
        }
        return 0;
    }
}
