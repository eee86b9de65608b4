/*
 * Dims a text view to 40% opacity while it is not selected and shows it fully opaque while it is
 * selected, applying this at construction and on every setSelected call.
 */
package com.bytedance.ad.videotool.shortv.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text button that shows whether it is selected: full opacity when selected, dimmed otherwise.
 */
public class SelectedTextView extends AppCompatTextView {

    private static final float UNSELECTED_ALPHA = 0.4f;

    public SelectedTextView(Context context) {
        this(context, null);
    }

    public SelectedTextView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so styling comes from attrs and the theme without a default
        // style attribute.
        this(context, attrs, 0);
    }

    public SelectedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This overrides any android:alpha from the layout, because the superclass constructor has
        // already applied the attributes by this point.
        setAlpha(isSelected() ? 1f : UNSELECTED_ALPHA);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Alpha is reset on every call, including a setSelected with an unchanged value; a value
        // set earlier with setAlpha is replaced.
        setAlpha(selected ? 1f : UNSELECTED_ALPHA);
    }
}
