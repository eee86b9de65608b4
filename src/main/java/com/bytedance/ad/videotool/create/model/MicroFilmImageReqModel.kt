/*
 * Pairs an image url with an integer option, which defaults to 0.
 */
package com.bytedance.ad.videotool.create.model

data class MicroFilmImageReqModel(
    var url: String,
    var option: Int = 0
)
