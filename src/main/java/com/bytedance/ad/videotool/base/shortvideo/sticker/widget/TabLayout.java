package com.bytedance.ad.videotool.base.shortvideo.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sticker panel's category tabs: the design library's TabLayout under the name the panel
 * layout uses. Tab, OnTabSelectedListener and TabLayoutOnPageChangeListener are the design
 * library's.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
