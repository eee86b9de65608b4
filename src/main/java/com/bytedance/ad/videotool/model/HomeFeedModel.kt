/*
 * One home feed entry: a type plus an optional article, video group, focus words and recommended
 * creators, each of which may be null.
 */
package com.bytedance.ad.videotool.model

import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.model.article.ArticleModel

data class HomeFeedModel(
        var type: Int,
        var article_info: ArticleModel?, //文章
        var video_infos: HomeFeedVideoInfos?, //视频
        var focus_words: List<String>?,
        var recommend_hubs: List<CreatorResModel>?
)
