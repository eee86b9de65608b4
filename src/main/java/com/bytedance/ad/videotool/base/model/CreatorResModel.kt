/*
 * Data model for a creator, with nullable counts and a mutable is_follow flag that followCreator
 * sends.
 */
package com.bytedance.ad.videotool.base.model

data class CreatorResModel(
    val id: Long,
    val name: String?,
    val desc: String?,
    val article_num: Long?,
    val total_browse_num: Long?,
    val total_favorite_num: Long?,
    val follower_num: Long?,
    var is_follow: Boolean = false,
    val avatar_url: String?,
    val is_self: Boolean?
)
