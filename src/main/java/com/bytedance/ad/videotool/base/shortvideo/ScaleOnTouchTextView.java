/*
 * Text view that grows to 1.2 times its size while pressed and returns to 1 on release or cancel,
 * each change over 200 ms, using a listener that every constructor installs.
 */
package com.bytedance.ad.videotool.base.shortvideo;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ScaleOnTouchTextView extends AppCompatTextView {

    public ScaleOnTouchTextView(Context context) {
        super(context);
        initTouchScale();
    }

    public ScaleOnTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchScale();
    }

    public ScaleOnTouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchScale();
    }

    /**
     * Any later setOnTouchListener call replaces this effect; with a null delegate the listener
     * never consumes events itself.
     */
    private void initTouchScale(){
        setOnTouchListener(new ScaleOnTouchListener(1.2f, 200, null));
    }
}
