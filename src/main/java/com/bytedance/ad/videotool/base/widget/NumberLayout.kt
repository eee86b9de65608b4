/*
 * Stepper view with a minus icon on the left, a centred white number and a plus icon on the right
 * in a FrameLayout, keeping curNum between min and max. Each constructor calls initViews, which
 * reads optional XML bounds, builds the children and wires the clicks. Each click moves curNum by
 * one only while the bound allows it, rewrites the text and calls refreshState.
 */
package com.bytedance.ad.videotool.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ad.videotool.base.R
import com.bytedance.ad.videotool.base.utils.DimenUtils

class NumberLayout : FrameLayout {

    lateinit var minusImageIV: ImageView
    lateinit var plusImageIV: ImageView
    lateinit var numTV: TextView

    var max = 10
    var min = 0
    /**
     * Reading lifts the value up to min without changing the stored field, e.g. field -3 with min
     * 0 reads as 0; there is no upper clamp here.
     */
    var curNum: Int = 0
        get() {
            return if (field < min) min else field
        }

    constructor(context: Context) : super(context) {
        initViews(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(attrs, defStyleAttr)
    }

    /**
     * Marks plus as selected while a step up is still possible and minus while a step down is, so
     * both flags follow the bounds after every change.
     */
    private fun refreshState() {
        plusImageIV.isSelected = curNum < max
        minusImageIV.isSelected = curNum > min
    }

    private fun initViews(attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.NumberLayout, defStyleAttr, 0)
            // When attributes are present, a missing maxNum gives max 0 rather than the field's
            // default of 10; without attributes, 10 and 0 stay.
            max = typedArray.getInt(R.styleable.NumberLayout_maxNum, 0)
            min = typedArray.getInt(R.styleable.NumberLayout_minNum, 0)
            curNum = typedArray.getInt(R.styleable.NumberLayout_defaultNum, 0)
            typedArray.recycle()
        }

        val iconPadding = DimenUtils.dpToPx(5)
        minusImageIV = ImageView(context).apply {
            layoutParams = LayoutParams(DimenUtils.dpToPx(30), DimenUtils.dpToPx(30)).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            }
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            setImageResource(R.drawable.view_number_layout_minus_selector)
        }
        addView(minusImageIV)
        // numTV is assigned later in initViews, but this lambda reads it only on a click, after
        // initViews has finished.
        minusImageIV.setOnClickListener {
            if (curNum > min) {
                curNum -= 1
                numTV.text = curNum.toString()
            }
            refreshState()
        }

        plusImageIV = ImageView(context).apply {
            layoutParams = LayoutParams(DimenUtils.dpToPx(30), DimenUtils.dpToPx(30)).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            setImageResource(R.drawable.view_number_layout_plus_selector)
        }
        addView(plusImageIV)
        plusImageIV.setOnClickListener {
            if (curNum < max) {
                curNum += 1
                numTV.text = curNum.toString()
            }
            refreshState()
        }

        numTV = TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                    bottomMargin = DimenUtils.dpToPx(1)
                }
            textSize = 14F
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
        addView(numTV)
        numTV.text = curNum.toString()
        // Clamps the starting value into range, e.g. defaultNum 15 with max 10 stores 10.
        curNum = if (curNum < min) min else curNum
        curNum = if (curNum > max) max else curNum
        refreshState()
    }
}
