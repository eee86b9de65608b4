package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports every scroll to its listener, telling scrolls of the user
 * (drags and flings) from scrollTo() calls of the code.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private OnScrollChangeListener scrollListener;
    private boolean scrollingFromCode;

    public ObservableHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        // the scroller of drags and flings moves the view through View.scrollTo, not through here
        scrollingFromCode = true;
        try {
            super.scrollTo(x, y);
        } finally {
            scrollingFromCode = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt, !scrollingFromCode);
        }
    }

    public interface OnScrollChangeListener {
        /**
         * @param byUser true for a drag or fling, false for a scrollTo() of the code
         */
        void onScrollChanged(View view, int l, int t, int oldl, int oldt, boolean byUser);
    }
}
