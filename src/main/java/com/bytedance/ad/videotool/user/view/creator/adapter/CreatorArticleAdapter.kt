/*
 * Shows paged article items as rows of a creator's article list and reports taps, share taps and
 * row displays through an optional OnItemCliclListener. The base PagedListAdapterWithFooter gets
 * the load-more listener and the diff callback. The overrides here inflate item_creator_article
 * rows and hand each item to ViewHolder.bind. One listener instance is shared by every holder, and
 * a null listener makes each callback a no-op.
 */
package com.bytedance.ad.videotool.user.view.creator.adapter

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ad.videotool.base.BaseConfig
import com.bytedance.ad.videotool.base.adapter.LoadMoreListener
import com.bytedance.ad.videotool.base.adapter.PagedListAdapterWithFooter
import com.bytedance.ad.videotool.base.model.article.ArticleModel
import com.bytedance.ad.videotool.base.utils.CountUtil
import com.bytedance.ad.videotool.user.R
import com.facebook.drawee.view.SimpleDraweeView

class CreatorArticleAdapter(private val itemClickListener: OnItemCliclListener?, loadMoreListener: LoadMoreListener) : PagedListAdapterWithFooter<ArticleModel>(loadMoreListener, diffCallback) {

    companion object {
        /**
         * Rows are paired up by id, and a paired row is rebound only when its old and new models
         * are unequal under ==.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ArticleModel>() {
            override fun areContentsTheSame(oldItem: ArticleModel, newItem: ArticleModel): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: ArticleModel, newItem: ArticleModel): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    /**
     * The cast holds because createContentViewHolder always returns this ViewHolder.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(getItem(position))
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_creator_article, parent, false), itemClickListener)
    }

    class ViewHolder(view: View, val listener: OnItemCliclListener?) : RecyclerView.ViewHolder(view) {
        fun bind(article: ArticleModel?) {
            // A null item leaves the row showing whatever it held before, and no listener call is
            // made.
            if (article == null) {
                return
            }
            itemView.findViewById<SimpleDraweeView>(R.id.item_article_cover)!!.setImageURI(article.cover_url)
            itemView.findViewById<TextView>(R.id.item_article_title)!!.text = article.title
            itemView.findViewById<TextView>(R.id.item_article_like_count)!!.text = BaseConfig.getApplication().getString(R.string.article_like_count, CountUtil.formatCount(article.favorite_num))
            itemView.findViewById<TextView>(R.id.item_article_comment_count)!!.text = BaseConfig.getApplication().getString(R.string.item_article_comment, CountUtil.formatCount(article.comment_num))
            itemView.findViewById<TextView>(R.id.item_article_modify_time)!!.text = CountUtil.formatTimeAgo(article.create_time)

            // adapterPosition is read when the tap happens, so the callback gets the row's current
            // position rather than the one it had at bind time.
            itemView.setOnClickListener({listener?.onItemClick(adapterPosition, article)})
            itemView.findViewById<ImageView>(R.id.item_article_share)!!.setOnClickListener({listener?.onShareClick(adapterPosition, article)})

            // This fires on every bind, so the same article is reported again each time its row is
            // rebound.
            listener?.onItemShow(adapterPosition, article)
        }

    }

    interface OnItemCliclListener {
        fun onItemClick(position: Int, article: ArticleModel)
        fun onShareClick(position: Int, article: ArticleModel)
        fun onItemShow(position: Int, article: ArticleModel)
    }

}
