/*
 * Home screen payload read by Gson: banner_top and banner_center both become BannerModel lists,
 * and banner_bottom becomes the TabInfo entries.
 */
package com.bytedance.ad.videotool.model;

import com.bytedance.ad.videotool.base.model.response.BannerModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeInfoModel {

    @SerializedName("banner_top")
    public List<BannerModel> bannerList;
    @SerializedName("banner_center")
    public List<BannerModel> entranceList;
    @SerializedName("banner_bottom")
    public List<TabInfo> tabInfoList;
}
