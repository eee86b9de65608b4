/*
 * Extensions on CreatorResModel that send a follow request for a creator off the main thread and
 * report a follow event to the UI log. followCreator sends the model's id and whatever is_follow
 * holds at call time. trackFollow only logs; it makes no request and does not change the model.
 */
package com.bytedance.ad.videotool.base.extension

import com.bytedance.ad.videotool.base.api.BaseApi
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.model.FollowResModel
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the blocking execute() on the IO dispatcher and returns the response body. It returns null
 * when the service call, the call object or the body is null, or when any Exception is thrown.
 */
suspend fun CreatorResModel.followCreator(): BaseResModel<FollowResModel>? {
    return withContext(Dispatchers.IO){
        try {
            val res = YPNetUtils.getService(BaseApi::class.java)
                .followCreatorService(id, is_follow)
                ?.execute()?.body()
            return@withContext res
        } catch (e: Exception) {
            // A failed request yields a null result
        }
        return@withContext null
    }
}

fun CreatorResModel.trackFollow(isFollow: Boolean, page: String, extra: String? = null) {
    // Builds an ad_hub_follow event. A null extra is sent as an empty article_id, and the type
    // value comes from isFollow alone, not from is_follow.
    UILog.builder("ad_hub_follow")
        .putString("hub_name", name)
        .putLong("hub_id", id)
        .putString("article_id", extra ?: "")
        .putString("page", page)
        .putString("type", if(isFollow){"关注"}else{"取关"})
        .report()
        .send()
}
