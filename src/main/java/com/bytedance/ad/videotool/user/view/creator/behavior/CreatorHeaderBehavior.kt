/*
 * Cross-fades two views in the child as a ConstraintLayout sibling moves up. The sibling's upward
 * offset becomes a progress value t from 0 to 1. header_fixed_name fades out over the first half
 * of that range and top_layout fades in over the second half.
 */
package com.bytedance.ad.videotool.user.view.creator.behavior

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ad.videotool.base.utils.DimenUtils
import com.bytedance.ad.videotool.user.R

class CreatorHeaderBehavior : CoordinatorLayout.Behavior<View> {
    companion object {
        private val collapseOffset = DimenUtils.dpToPx(55)
    }

    constructor() : super()

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is ConstraintLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // For example, a height of 300 px, a collapseOffset of 110 px and a translationY of -95
        // give 95 / 190 = 0.5.
        val scrollRatio = -dependency.translationY  / (dependency.height - collapseOffset)
        val t = when {
            scrollRatio < 0 -> 0f
            scrollRatio > 1 -> 1f
            else -> scrollRatio
        }

        // A t of 0.75 gives 0.5, and any t up to 0.5 gives 0.
        val o = ((t.toDouble() - 0.5) * 2).toFloat().let {
            when {
                it < 0 -> 0f
                it > 1 -> 1f
                else -> it
            }
        }

        child.findViewById<LinearLayout>(R.id.top_layout)!!.alpha = o

        // A t of 0.25 gives 0.5, and any t from 0.5 on gives 0, so the two views are never both
        // visible.
        val alpha = (1 - 2 * t).let {
            when {
                it < 0 -> 0f
                it > 1 -> 1f
                else -> it
            }
        }

        child.findViewById<TextView>(R.id.header_fixed_name)!!.alpha = alpha

        return true
    }
}
