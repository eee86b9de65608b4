/*
 * Moves a view up through translationY during vertical nested scrolls, before the scrolling target
 * uses the distance. The view stays between 0 and minTranslationY, which onLayoutChild recomputes
 * from the view's height on each layout.
 */
package com.bytedance.ad.videotool.user.view.creator.behavior

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import com.bytedance.ad.videotool.base.utils.DimenUtils

class CreatorTopBehavior : CoordinatorLayout.Behavior<View> {
    constructor() : super()

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    companion object {
        // The bound is shared by all instances, and the last child laid out sets it.
        private var minTranslationY = 0f
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // For example, a 300 px tall view with 55 dp at 110 px gives -190.
        minTranslationY = -(child.height - DimenUtils.dpToPx(55)).toFloat()
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return (axes and View.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        val newTranslationY = child.translationY - dy
        // A step that would pass either bound snaps the view to that bound and consumes nothing.
        // At -180, a dy of 20 sets -190, and the target still scrolls the full 20.
        if (newTranslationY < minTranslationY || newTranslationY > 0) {
            child.translationY = if (dy > 0) minTranslationY else 0f

        } else {
            // When scrolling down, the view expands only once the target cannot scroll up any
            // further. When scrolling up, the view collapses first and takes all of dy.
            if (dy <= 0) {
                if (!target.canScrollVertically(-1)) {
                    child.translationY = newTranslationY
                    consumed[1] = dy
                }
            } else {
                child.translationY = newTranslationY
                consumed[1] = dy
            }
        }
    }
}
