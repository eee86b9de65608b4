/*
 * Pairs a mutable list of ArticleModel items with a has_more flag.
 */
package com.bytedance.ad.videotool.base.model.article

data class CreaterArticleResponse(
    var list: MutableList<ArticleModel>,
    var has_more: Boolean
)
