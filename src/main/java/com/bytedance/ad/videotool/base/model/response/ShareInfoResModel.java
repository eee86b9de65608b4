/*
 * Share content: title, description, cover, web link and download URL; vid is transient and is not
 * serialized.
 */
package com.bytedance.ad.videotool.base.model.response;

public class ShareInfoResModel {
    public String title;
    public String desc;
    public String cover;
    public String web_uri;
    public transient String vid;
    public String downloadUrl;

}
