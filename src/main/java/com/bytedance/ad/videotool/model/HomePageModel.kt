/*
 * One home page response: paging flag, follow flag, feed entries and recommended creators. Gson
 * fills list from either the list or the content_list key.
 */
package com.bytedance.ad.videotool.model

import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.google.gson.annotations.SerializedName

data class HomePageModel(
    var has_more: Boolean?,
    var has_follow_hub: Boolean?,
    @SerializedName(value = "list", alternate = ["content_list"]) var list: List<HomeFeedModel>?,
    var recommend_hub_list: List<CreatorResModel>?
)
