/*
 * Makes a content view follow a ConstraintLayout sibling that serves as its header in a
 * CoordinatorLayout. That sibling is the dependency, the header that findHeaderView returns and
 * the view that getHeaderHeight measures, and its translationY is copied onto the content.
 */
package com.bytedance.ad.videotool.user.view.creator.behavior

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import com.bytedance.ad.videotool.base.behavior.HeaderScrollingViewBehavior
import com.ss.android.ugc.aweme.framework.util.DensityUtils

class CreatorContentBehavior : HeaderScrollingViewBehavior {

    constructor() : super()

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * The first ConstraintLayout in the list wins; a null list, an empty list or no match gives
     * null.
     */
    override fun findHeaderView(dependencies: List<View>?): View? {
        if (dependencies != null && dependencies.isNotEmpty()) {
            for (i in 0 until dependencies.size) {
                val dependency = dependencies[i]
                if (isConstraintLayout(dependency)) {
                    return dependency
                }
            }
        }

        return null
    }

    private fun isConstraintLayout(view: View): Boolean {
        return view is ConstraintLayout
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return isConstraintLayout(dependency)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The offset is copied, not added, so a header at -120 puts the content at -120 as well.
        child.translationY = dependency.translationY
        return false
    }

    override fun getHeaderHeight(view: View?): Int {
        if (view != null) {
            return if (isConstraintLayout(view))
                // The height is the measured height less DensityUtils.a(view.context, 55f); other
                // view types use the base result.
                view.measuredHeight - DensityUtils.a(view.context, 55f)
            else
                super.getHeaderHeight(view)
        }
        return 0
    }
}
