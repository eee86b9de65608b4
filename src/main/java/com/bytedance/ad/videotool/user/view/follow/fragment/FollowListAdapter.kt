/*
 * A RecyclerView adapter that shows creators as rows: name, avatar, a description with a fallback
 * text, a formatted follower count and a follow toggle. createItemViewHolder inflates a row and
 * wires its listeners once, and bindItemViewHolder attaches a model to it. A tap on the follow
 * button flips is_follow on the shared model, tells the listener, updates the button and tracks
 * the change. A tap on the info area goes to onItemClick. Every show and click event is tagged
 * with the page string given to the adapter.
 */
package com.bytedance.ad.videotool.user.view.follow.fragment

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ad.videotool.base.config.FrescoUtils
import com.bytedance.ad.videotool.base.extension.trackFollow
import com.bytedance.ad.videotool.base.listener.OnItemClickListener
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.utils.CountUtil
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.utils.SystemUtils
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter
import kotlinx.android.synthetic.main.view_creater_author_item.view.*

class FollowListAdapter(val page: String, private val itemClick: CreatorItemClickListener): BaseAdapter<CreatorResModel>() {

    // Binds only when the holder is this adapter's ViewHolder and items is non-null; otherwise the
    // row is left as it was.
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? ViewHolder
        if(items != null && vh != null){
            vh.bindModel(items[position])
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_creater_author_item, parent, false)
        return ViewHolder(view, itemClick)
    }

    // Declared inner so the click handlers can read the adapter's items and page.
    inner class ViewHolder(private val containerView: View, private val itemClick: CreatorItemClickListener) : RecyclerView.ViewHolder(containerView) {

        /**
         * Set by bindModel and null until the first bind, so clicks before that do nothing.
         */
        var model: CreatorResModel? = null
            private set

        init {
            // The listeners are set once per holder and read model when clicked, so a recycled
            // holder acts on whichever model was bound last.
            containerView.followBtn.setOnClickListener {
                model?.let {
                    // This changes the model object held in items before the listener runs, so the
                    // listener already sees the new state. For example, false becomes true and the
                    // button then shows the followed label.
                    it.is_follow = !it.is_follow
                    // The position is the first index in items equal to the model, not the adapter
                    // position, and it is -1 if the model is no longer in the list.
                    itemClick.onCreatorClick(it, items.indexOf(model))
                    updateFollowButton(it.is_follow)
                    it.trackFollow(it.is_follow, page)
                }
            }

            containerView.infoLayout.setOnClickListener {
                model?.let {
                    itemClick.onItemClick(items.indexOf(model), model)
                    UILog.builder("ad_my_follow_hub_click")
                            .put("hub_name", it.name)
                            .put("hub_id", it.id)
                            .put("page", page)
                            .build().report()
                }
            }
            // The font is loaded from assets each time a holder is created.
            containerView.fansTV.typeface = Typeface.createFromAsset(containerView.context.assets, "Oswald-Regular.ttf")
        }

        fun bindModel(model: CreatorResModel) {
            this.model = model
            containerView.nameTV.text = model.name
            FrescoUtils.loadImage(containerView.headIV, model.avatar_url, 120, 120)
            // A description that is null, empty or only whitespace falls back to the
            // creator_no_des string.
            containerView.desTV.text = if (model.desc.isNullOrBlank()) {
                SystemUtils.getString(R.string.creator_no_des)
            } else {
                model.desc
            }

            // A null follower_num leaves the count blank instead of showing zero.
            containerView.fansTV.text = model.follower_num?.let {
                CountUtil.formatCount(it)
            } ?: ""
            updateFollowButton(model.is_follow)

            // This is reported on every bind, so a row scrolled back into view is logged again.
            UILog.builder("ad_my_follow_hub_show")
                    .put("hub_name", model.name)
                    .put("hub_id", model.id)
                    .put("page", page)
                    .build().report()
        }

        /**
         * Keeps the selected state and the label in step, for both bind and toggle.
         */
        private fun updateFollowButton(isFollowed: Boolean) {
            containerView.followBtn.isSelected = isFollowed
            containerView.followBtn.text = if (isFollowed) {
                SystemUtils.getString(R.string.followed)
            } else {
                SystemUtils.getString(R.string.follow)
            }
        }
    }

    // Adds a follow-toggle callback to the item click listener; it receives the creator with
    // is_follow already flipped and its index in items.
    interface CreatorItemClickListener: OnItemClickListener<CreatorResModel> {
        fun onCreatorClick(creator: CreatorResModel, position: Int)
    }
}
