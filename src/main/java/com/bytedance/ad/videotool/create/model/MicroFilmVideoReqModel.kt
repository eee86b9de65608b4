/*
 * Carries a video id with an integer option that defaults to 0.
 */
package com.bytedance.ad.videotool.create.model

data class MicroFilmVideoReqModel(var vid: String, var option: Int = 0)
