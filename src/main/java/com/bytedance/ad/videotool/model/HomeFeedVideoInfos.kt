/*
 * A titled group of feed videos with a more link; every field may be null.
 */
package com.bytedance.ad.videotool.model

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem

data class HomeFeedVideoInfos(
        var title: String?,
        var more_url: String?,
        var list: List<FeedItem>?
)
