/*
 * Shows banner items in a ViewPager whose adapter repeats the data LOOP_TIMES times when there is
 * more than one item, so each pager position maps to the data index position % size.
 * setBannerData() copies the items, builds one dot per item, reloads the pages and jumps to a
 * middle copy of item 0. Pages are built on demand, and the SimpleXBannerAdapter fills each
 * SimpleDraweeView. Auto-play is a self-reposting Runnable that advances one page per interval.
 * Touches, detaching and reattaching cancel or reschedule it, while the autoPlay flag records that
 * playing was asked for.
 */
package com.bytedance.ad.videotool.base.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one SimpleDraweeView page per banner item, filled by the
 * {@link SimpleXBannerAdapter}, with dots at the bottom. With more than one item the pages loop
 * and, after startAutoPlay(), turn every {@link #AUTO_PLAY_INTERVAL} ms; a touch pauses the turning.
 * Clicks and page changes report the item's index in the banner data.
 */
public class XBanner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000L;

    /**
     * Number of times the data repeats in the pager, so the pages can loop in both directions.
     */
    private static final int LOOP_TIMES = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<Object> data = new ArrayList<>();
    private final BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();

    private SimpleXBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Rechecks the flag and the item count on each run, so stopping or data shrinking to
            // one item ends the chain; otherwise it advances and reposts itself.
            if (autoPlay && data.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);
        viewPager.setAdapter(pagerAdapter);
        // Turns pager positions into data indexes before passing them on, and keeps the dots in
        // step. The empty checks avoid a modulo by zero.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && !data.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % data.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (data.isEmpty()) {
                    return;
                }
                updateIndicator(position % data.size());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position % data.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setBannerAdapter(SimpleXBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        // Recreates the pages so they load through the new adapter.
        pagerAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Replaces the items and shows the first one.
     */
    public void setBannerData(List<?> items) {
        data.clear();
        if (items != null) {
            // The items are copied, so later changes to the caller's list do not reach the banner
            // until the next call.
            data.addAll(items);
        }
        indicatorLayout.removeAllViews();
        // A single item gets no dots, and no looping either.
        if (data.size() > 1) {
            for (int i = 0; i < data.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicatorLayout.addView(dot, params);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Jumps to a middle copy of item 0. With 3 items the pager holds 3000 pages and starts at
        // 1500, and 1500 % 3 is 0, which leaves about 1500 pages to swipe in either direction.
        int first = data.size() > 1 ? data.size() * (LOOP_TIMES / 2) : 0;
        viewPager.setCurrentItem(first, false);
        // Paints the dots for index 0 directly instead of waiting for a page-selected callback.
        updateIndicator(0);
        // Restarting resets the interval, so the first turn comes a full 3 s after new data.
        if (autoPlay) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing first keeps a single pending task, so repeated calls never speed up the
        // turning.
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down holds the carousel, and lifting or cancelling restarts the full interval,
        // so a page never turns right after the user lets go. The event is always passed on.
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(autoPlayTask);
                postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoPlay is left set, so onAttachedToWindow resumes the turning.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // without a fixed height the banner is two thirds as high as it is wide, as its images are
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A 900 px wide banner asks for 600 px, which resolveSize reduces to any AT_MOST
            // limit. The result is then forced as exact for the children.
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 3;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Makes a fresh oval for each dot on each call: white for the selected index,
            // translucent white for the rest. With no dots the loop does nothing.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero or one item gives that many pages; more items give size × LOOP_TIMES.
            return data.size() > 1 ? data.size() * LOOP_TIMES : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Never reached with empty data, because the count is then 0. The index and item are
            // captured so that clicks report the data index, not the pager position.
            final int realPosition = position % data.size();
            final Object item = data.get(realPosition);
            final SimpleDraweeView view = new SimpleDraweeView(container.getContext());
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, item, v, realPosition);
                    }
                }
            });
            // Without an adapter the page stays an empty image view.
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, item, view, realPosition);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged destroy and rebuild every live page, so new data or a new
            // adapter shows at once.
            return POSITION_NONE;
        }
    }

    /**
     * Fills the page view of one banner item.
     */
    public abstract static class SimpleXBannerAdapter {
        public abstract void loadBanner(XBanner banner, Object item, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
