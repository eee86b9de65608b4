/*
 * Generic page of results: a nullable item list and a nullable has_more flag.
 */
package com.bytedance.ad.videotool.base.model

data class PageResModel<T>(
    val has_more: Boolean?,
    val list: List<T>?
)
