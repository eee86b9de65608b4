/*
 * Data model for a follow response, carrying a nullable hub id.
 */
package com.bytedance.ad.videotool.base.model

data class FollowResModel(
    val hub_id: Long?
)
