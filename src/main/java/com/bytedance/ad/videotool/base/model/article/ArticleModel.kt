/*
 * Carries one article record as a mutable data class, with defaults for its flag, counters,
 * timestamps and tab id.
 */
package com.bytedance.ad.videotool.base.model.article

import com.bytedance.ad.videotool.base.model.CreatorResModel

/**
 * Every field without a default, belong_to_hub included, must be passed; share_type defaults to
 * -1, unlike the zero numeric defaults.
 */
data class ArticleModel(
    var title: String,
    var desc: String,
    var source: String,
    var cover_url: String,
    var cover_type: Int,
    var id: String,
    var article_url: String,
    var author: String,
    var avatar_url: String,
    var is_outer: Boolean = false,
    var feature: String,
    var modify_time: Long = 0,
    var create_time: Long = 0,
    var browse_num: Long = 0,
    var favorite_num: Long = 0,
    var comment_num: Long = 0,
    var tab_id: Int = 0,
    var tab_name: String,
    var belong_to_hub: CreatorResModel,
    var share_type: Int = -1
)
