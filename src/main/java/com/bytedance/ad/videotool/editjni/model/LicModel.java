/*
 * Describes one licensed asset package: its kind, license file, resource file, uuid, install mode,
 * version and display name. Equality compares only type, version and uuid, so copies that differ
 * in paths, mode or name compare equal. clone makes a shallow copy, and that copy stands apart
 * from the original because every field is a primitive or a String.
 */
package com.bytedance.ad.videotool.editjni.model;

public class LicModel implements Cloneable {

    /**
     * Values for type; equals compares them as plain ints.
     */
    public static final int TYPE_FILLTER = 1;//滤镜
    public static final int TYPE_EFFECT = 2;//特效
    public static final int TYPE_CAPTION = 3;//字幕
    public static final int TYPE_STICKER = 4;//贴纸
    public static final int TYPE_TRANSITION = 5;//转场
    public static final int TYPE_SPLIT = 6;//CrossVal

    /**
     * Values for mode. MODE_NONE is 3, not 0, so a zero mode matches none of these constants.
     */
    public static final int MODE_NONE = 3;//无
    public static final int MODE_INTERNAL = 1;//内部拷贝包
    public static final int MODE_NET = 2;//网络拷贝包

    public int type;
    public String licFilePath;
    public String scrFilePath;
    public String uuid;
    public int mode;
    public int version;
    public String name;

    public LicModel(int type, String licFilePath, String scrFilePath, String uuid, int mode, int version, String name) {
        this.type = type;
        this.licFilePath = licFilePath;
        this.scrFilePath = scrFilePath;
        this.uuid = uuid;
        this.mode = mode;
        this.version = version;
        this.name = name;
    }

    @Override
    public Object clone() {
        LicModel model = null;
        try {
            model = (LicModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getLicFilePath() {
        return licFilePath;
    }

    public void setLicFilePath(String licFilePath) {
        this.licFilePath = licFilePath;
    }

    public String getScrFilePath() {
        return scrFilePath;
    }

    /**
     * The argument named sdkfilePath is stored in scrFilePath.
     */
    public void setScrFilePath(String sdkfilePath) {
        this.scrFilePath = sdkfilePath;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if(! (obj instanceof LicModel)){
            return false;
        }

        LicModel model = (LicModel) obj;
        if(model.type == this.type && model.version == this.version
                && model.uuid.equals(this.uuid)){
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
