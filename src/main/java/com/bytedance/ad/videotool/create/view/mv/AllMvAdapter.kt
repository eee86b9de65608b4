/*
 * Binds a list of effects to grid cells that show a cover image and a name, and forwards taps to
 * the lambda given at construction. Assigning effects refreshes the whole list. urlPrefix must be
 * set before that assignment, because each holder builds the cover address by appending the cover
 * path from the effect's JSON extra to the prefix.
 */
package com.bytedance.ad.videotool.create.view.mv

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ad.videotool.base.config.FrescoUtils
import com.bytedance.ad.videotool.base.model.MVEffectExtraResModel
import com.bytedance.ad.videotool.create.R
import com.bytedance.ad.videotool.utils.L
import com.bytedance.ad.videotool.utils.YPJsonUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect
import kotlinx.android.synthetic.main.view_template_all_item.view.*

class AllMvAdapter(private val listener: (Effect, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A null list gives zero items, and every assignment triggers a full refresh.
    var effects: List<Effect>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var urlPrefix: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createMVViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return effects?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindMVViewHolder(holder as MVViewHolder, position)
    }

    fun createMVViewHolder(parent: ViewGroup, viewType: Int): MVViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_template_all_item, null)
        return MVViewHolder(view, listener)
    }

    fun bindMVViewHolder(viewHolder: MVViewHolder, position: Int) {
        effects?.let {
            viewHolder.bind(it.get(position), position)
        }
    }

    // Declared inner so that bind can read the adapter's urlPrefix.
    inner class MVViewHolder(private val containerView: View, private var onItemClickListener: (Effect, Int) -> Unit) : RecyclerView.ViewHolder(containerView) {
        var effect: Effect? = null
            private set
        var position: Int? = null
            private set

        init {
            itemView.setOnClickListener {
                effect?.apply {
                    // A null position falls back to 0. Taps before any bind do nothing, because
                    // effect is still null.
                    onItemClickListener.invoke(this, position ?: 0)
                }
            }
        }

        fun bind(model: Effect?, index: Int) {
            effect = model
            position = index
            // With a null urlPrefix the cell gets neither image nor name, but effect and position
            // are still recorded, so clicks still work.
            urlPrefix?.apply {
                model?.let {
                    val mvExtraModel = YPJsonUtils.fromJson(it.extra, MVEffectExtraResModel::class.java)
                    mvExtraModel?.let {
                        // Skips only the image when the extra has no cover or fails to parse; the
                        // name is still set below.
                        if (it.template_picture_cover == null) return@let
                        FrescoUtils.loadImage(
                                itemView.coverView,
                                this + it.template_picture_cover,
                                216,
                                384)
                    }

                    itemView.nameTV.text = it.name
                    L.logInfo("CreateFirstMVAdapter", it.name)
                }
            }
        }
    }
}
