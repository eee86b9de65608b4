/*
 * Bundles the video list, image entries, text and tts flag for a create request, with numeric
 * options that default to values such as duration 15.
 */
package com.bytedance.ad.videotool.create.model

data class MicroFilmCreateReqModel(
    var vid_list: MutableList<MicroFilmVideoReqModel>,
    var image_urls: MutableList<MicroFilmImageReqModel>,
    var text: String,
    var tts: Boolean,
    var music_id: String? = null,
    var video_ratio: Int = 2,
    var music_style: Int = 1,
    var video_duration: Int = 15,
    var music_way: Int = 2,
    var end_frame_vid: String? = null,
    var end_frame_origin: Int = 1,
    var need_cut: Boolean = false,
    var request_num: Int = 1
)
