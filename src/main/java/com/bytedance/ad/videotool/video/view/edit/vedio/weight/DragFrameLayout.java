package com.bytedance.ad.videotool.video.view.edit.vedio.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the clip timeline: the add buttons and the clip covers, side by side in the order they
 * were added, centred vertically.
 */
public class DragFrameLayout extends LinearLayout {

    public DragFrameLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
    }

    public List<View> getChildList() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        return children;
    }
}
