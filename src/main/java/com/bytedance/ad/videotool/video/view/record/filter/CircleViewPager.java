package com.bytedance.ad.videotool.video.view.record.filter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Filter strip of the recorder. Besides paging, the recorder can slide it by a fraction of a page
 * while the camera preview is swiped (setScrollOffset); sliding past the first or last page is
 * reported instead. Touches are reported so the strip can grow while held.
 */
public class CircleViewPager extends ViewPager {
    private OnScrolledListener onScrolledListener;
    private OnViewPagerTouchEvent onViewPagerTouchEvent;

    public CircleViewPager(Context context) {
        this(context, null);
    }

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrolledListener(OnScrolledListener onScrolledListener) {
        this.onScrolledListener = onScrolledListener;
    }

    public void setOnViewPagerTouchEventListener(OnViewPagerTouchEvent onViewPagerTouchEvent) {
        this.onViewPagerTouchEvent = onViewPagerTouchEvent;
    }

    /**
     * Shows item as the first page, without animation.
     */
    public void setStartItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * Slides the strip by offset pages (-1 to 1) from the current item.
     */
    public void setScrollOffset(float offset) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int current = getCurrentItem();
        if (offset < 0 && current == 0) {
            if (onScrolledListener != null) {
                onScrolledListener.onScrollToStart();
            }
            offset = 0;
        } else if (offset > 0 && current >= count - 1) {
            if (onScrolledListener != null) {
                onScrolledListener.onScrollToEnd();
            }
            offset = 0;
        }
        scrollTo((int) ((current + offset) * getWidth()), 0);
        if (onScrolledListener != null) {
            onScrolledListener.onScrollOffsetChanged(offset);
        }
    }

    public void resetScrollOffset() {
        scrollTo(getCurrentItem() * getWidth(), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onViewPagerTouchEvent != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                onViewPagerTouchEvent.onTouchDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onViewPagerTouchEvent.onTouchUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScrolledListener {
        void onScrollOffsetChanged(float offset);

        void onScrollToStart();

        void onScrollToEnd();
    }

    public interface OnViewPagerTouchEvent {
        void onTouchDown();

        void onTouchUp();
    }
}
