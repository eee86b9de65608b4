/*
 * Shows feed videos as RecyclerView rows, each with a cover image and a title. Each bind loads the
 * cover, sets a row click handler that passes the position and the item to the listener, and
 * reports a show event keyed by the video id.
 */
package com.bytedance.ad.videotool.view.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ad.videotool.R
import com.bytedance.ad.videotool.base.config.FrescoUtils
import com.bytedance.ad.videotool.base.listener.OnItemClickListener
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem
import com.bytedance.ad.videotool.base.utils.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Rows are read from videos by index, and one listener instance serves every row.
 */
class HomeMultipleVideoAdapter(private var videos: List<FeedItem>, private var itemClickListener: OnItemClickListener<FeedItem>)
    : RecyclerView.Adapter<HomeMultipleVideoAdapter.ViewHolder>() {
    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: HomeMultipleVideoAdapter.ViewHolder, position: Int) {
        holder.bindData(videos[position], itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMultipleVideoAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_multiple_item, parent, false)
        return HomeMultipleVideoAdapter.ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(feedItem: FeedItem, itemClickListener: OnItemClickListener<FeedItem>) {
            // The cover is requested at 500 by 564 dp, converted to pixels.
            FrescoUtils.loadImage(itemView.findViewById<View>(R.id.multiple_item_video_cover) as SimpleDraweeView, feedItem.coverUrl, DimenUtils.dpToPx(500), DimenUtils.dpToPx(564))
            (itemView.findViewById<View>(R.id.multiple_item_video_title) as TextView).text = feedItem.title

            itemView.setOnClickListener {
                // The position comes first here, unlike the creator listener. adapterPosition is
                // read at click time, so it can be NO_POSITION if the row has gone.
                itemClickListener.onItemClick(adapterPosition, feedItem)
            }

            // Reported on every bind, so a recycled or re-shown row logs again.
            UILog.builder("ad_home_video_show")
                    .put("video_id", feedItem.videoId)
                    .build()
                    .report()
        }
    }
}
