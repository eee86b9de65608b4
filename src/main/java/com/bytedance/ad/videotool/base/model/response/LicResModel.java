/*
 * Describes a downloadable resource by uuid, url, md5, cover and version; resId and fontFamily are
 * transient, so serialization skips them.
 */
package com.bytedance.ad.videotool.base.model.response;

public class LicResModel {
    public String coverUrl;
    public String font;
    public String name;
    public int mode;
    public int type;
    public int version;
    public String md5;
    public transient int resId;
    public transient String fontFamily;
    public String uuid;
    public String url;
}
