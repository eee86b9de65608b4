/*
 * Carries the single task_id string from a create response.
 */
package com.bytedance.ad.videotool.create.model

data class MicroFilmCreateResModel(
    var task_id: String
)
