/*
 * Shows creators in a RecyclerView, each row with an avatar, a name, a description and a follow
 * button. The adapter passes each position's model and the shared listener to the ViewHolder. The
 * ViewHolder fills the views, sets the click handlers and reports a show event. A follow tap flips
 * is_follow on the model in the list itself and updates the button before the listener is told, so
 * the listener sees the new state.
 */
package com.bytedance.ad.videotool.view.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ad.videotool.R
import com.bytedance.ad.videotool.base.BaseConfig
import com.bytedance.ad.videotool.base.config.FrescoUtils
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.utils.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The row count and each bound model come straight from creators, read by index when a row is
 * bound.
 */
class HomeCreatorListAdapter(private var creators: List<CreatorResModel>, private var clickListener: OnHomeCreatorListItemClickListener) : RecyclerView.Adapter<HomeCreatorListAdapter.ViewHolder>() {
    override fun getItemCount() = creators.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(creators[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommended_creator_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Runs on every bind, including rebinding a recycled holder, so the click handlers are
         * replaced each time and the show event is reported again.
         */
        fun bindData(creatorResModel: CreatorResModel, listener: OnHomeCreatorListItemClickListener) {
            FrescoUtils.loadImage(itemView.findViewById<View>(R.id.creator_item_avatar) as SimpleDraweeView, creatorResModel.avatar_url, DimenUtils.dpToPx(80), DimenUtils.dpToPx(80))
            (itemView.findViewById<View>(R.id.creator_item_name) as TextView).text = creatorResModel.name
            (itemView.findViewById<View>(R.id.creator_item_des) as TextView).text = if (creatorResModel.desc.isNullOrEmpty()) itemView.context.getText(R.string.creator_no_des) else creatorResModel.desc

            (itemView.findViewById<View>(R.id.creator_item_follow) as TextView).isSelected = creatorResModel.is_follow
            (itemView.findViewById<View>(R.id.creator_item_follow) as TextView).text = BaseConfig.getContext().getString(if (creatorResModel.is_follow) R.string.followed else R.string.follow)

            (itemView.findViewById<View>(R.id.creator_item_follow) as TextView).setOnClickListener {
                // The model is changed in place, so a later rebind of this position shows the new
                // state without any notify call; the two lines below refresh the visible button
                // now.
                creatorResModel.is_follow = !creatorResModel.is_follow

                (itemView.findViewById<View>(R.id.creator_item_follow) as TextView).isSelected = creatorResModel.is_follow
                (itemView.findViewById<View>(R.id.creator_item_follow) as TextView).text = BaseConfig.getContext().getString(if (creatorResModel.is_follow) R.string.followed else R.string.follow)

                // adapterPosition is read at click time, so it is the row's current position, or
                // NO_POSITION (-1) if the row was removed first.
                listener.onFollowClick(creatorResModel, adapterPosition)
            }

            itemView.setOnClickListener {
                listener.onItemClick(creatorResModel, adapterPosition)
            }

            // Reported once per bind, so scrolling a creator out of view and back logs another
            // show.
            UILog.builder("ad_home_hub_show")
                    .put("hub_id", creatorResModel.id)
                    .put("hub_name", creatorResModel.name)
                    .build()
                    .report()
        }
    }

    /**
     * onFollowClick is called after is_follow has already been flipped, so the model it gets holds
     * the new value.
     */
    interface OnHomeCreatorListItemClickListener {
        fun onItemClick(creatorResModel: CreatorResModel, position: Int)
        fun onFollowClick(creatorResModel: CreatorResModel, position: Int)
    }
}
