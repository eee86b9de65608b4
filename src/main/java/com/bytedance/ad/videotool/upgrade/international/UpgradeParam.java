/*
 * Holds the settings the upgrade code needs, namely app id, channel, device id, versions and
 * update URL; subclasses supply the app name and API host.
 */
package com.bytedance.ad.videotool.upgrade.international;

public abstract class UpgradeParam {
    public interface IUpgradeTaskPoster {
        void post(Runnable task);
    }

    public String appId;

    public String channel;

    /**
     * 设备号
     */
    public String deviceId;

    public String updateUrl;

    /**
     * 应用名称
     */
    public abstract String getAppName();

    /**
     * 平台类型 安卓的话是android
     */
    public String platform = "android";

    /**
     * 版本号
     */
    public String appVersion;

    /**
     * 版本名称
     */
    public String versionName;

    /**
     * 接口
     */
    public abstract String getApiHost();


    /**
     * transient, so Java serialization leaves out this hook for posting runnables.
     */
    public transient IUpgradeTaskPoster taskPoster;
}
