/*
 * Banner entry with type, id, title, image and target URLs, and modify and create times.
 */
package com.bytedance.ad.videotool.base.model.response;

public class BannerModel {
    public int banner_type;

    public int id;

    public String banner_title;

    public String banner_image_url;

    public String banner_direct_url;

    public long modify_time;

    public long create_time;
}
