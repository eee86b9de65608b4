/*
 * Builds one tab per page of the bound ViewPager's adapter, titled with that page's title, and
 * keeps tab and page selection in step. setupWithViewPager() listens to the pager's page and
 * adapter changes and registers on the adapter, so any data change rebuilds all tabs and reselects
 * the pager's current page. A selection from a tap or from a page change goes through selectTab().
 * It recolours the titles, moves the pager when the tap came first, tells the listeners, centres
 * the tab and redraws the indicator that SlidingTabStrip paints under the selected tab.
 */
package com.bytedance.ad.videotool.base.widget.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs with an indicator line of fixed width under the selected one. Bound to a
 * ViewPager with setupWithViewPager(): the tabs follow the adapter's page titles, a tap selects the
 * page and a page change selects the tab; listeners hear every selection.
 */
public class YPTabLayout extends HorizontalScrollView {

    /**
     * MODE_FIXED, the default, gives the tabs equal shares of the width. MODE_SCROLLABLE lets each
     * tab keep its natural width, so the row can scroll.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#222222");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#FE2C55");

    private final SlidingTabStrip tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<BaseOnTabSelectedListener> selectedListeners = new ArrayList<>();

    /**
     * Null until a tab is selected, and again after each rebuild. The strip reads it when drawing
     * the indicator.
     */
    private Tab selectedTab;
    private int mode = MODE_FIXED;
    /**
     * Also read by each new Tab, so setTabTextSize applies to tabs created later too.
     */
    private float tabTextSizePx;
    private int indicatorWidthPx;
    private final int indicatorHeightPx;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagerAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // A page change caused by a tab tap finds that tab already selected and is skipped, so
            // listeners are not told twice.
            if (position >= 0 && position < tabs.size() && tabs.get(position) != selectedTab) {
                selectTab(tabs.get(position), false);
            }
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Ignores callbacks from a pager this layout is no longer bound to.
            if (pager == viewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    };

    public YPTabLayout(Context context) {
        this(context, null);
    }

    public YPTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YPTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width, which the fixed-mode weights need in order to
        // share it.
        setFillViewport(true);
        tabTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorWidthPx = dp(18);
        indicatorHeightPx = dp(3);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            // Existing tabs get new params, so the switch takes effect without a rebuild.
            for (Tab tab : tabs) {
                tab.view.setLayoutParams(createTabLayoutParams());
            }
        }
    }

    /**
     * @param size text size in pixels, for every tab
     */
    public void setTabTextSize(int size) {
        tabTextSizePx = size;
        for (Tab tab : tabs) {
            tab.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * @param width indicator width in dp
     */
    public void setIndictorWidth(int width) {
        indicatorWidthPx = dp(width);
        tabStrip.invalidate();
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setupWithViewPager(@Nullable ViewPager pager) {
        // Detaches from the previous pager so its page and adapter changes stop driving these
        // tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            setPagerAdapter(pager.getAdapter());
        } else {
            setPagerAdapter(null);
        }
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter) {
        // Stops listening to the old adapter before switching. It then rebuilds for the new
        // adapter, or clears the tabs for null.
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerAdapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        // Old tabs are dropped without onTabUnselected; listeners then hear onTabSelected for the
        // new current tab.
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(this, i);
            CharSequence title = pagerAdapter.getPageTitle(i);
            tab.setText(title != null ? title.toString() : "");
            tabs.add(tab);
            tabStrip.addView(tab.view, createTabLayoutParams());
        }
        if (viewPager != null && count > 0) {
            // The pager may point past a shrunk adapter: a current item of 5 with 3 pages selects
            // tab 2.
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            selectTab(tabs.get(current), false);
        }
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        if (mode == MODE_FIXED) {
            // Zero width with weight 1 splits the strip equally.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void selectTab(Tab tab, boolean fromClick) {
        Tab previous = selectedTab;
        // Reselecting only fires onTabReselected; colours, pager and scroll are left as they are.
        // Listeners run from last added to first.
        if (previous == tab) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabReselected(tab);
            }
            return;
        }
        // Assigned before the pager is moved, so the pager's onPageSelected sees this tab as
        // selected and does nothing.
        selectedTab = tab;
        for (Tab t : tabs) {
            t.textView.setTextColor(t == tab ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
            t.view.setSelected(t == tab);
        }
        // Only a tap moves the pager, and only when the pager shows another page. Selections that
        // come from the pager never move it back.
        if (fromClick && viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        // The old tab's onTabUnselected comes first, then the new tab's onTabSelected.
        if (previous != null) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(previous);
            }
        }
        for (int i = selectedListeners.size() - 1; i >= 0; i--) {
            selectedListeners.get(i).onTabSelected(tab);
        }
        scrollToTab(tab);
        tabStrip.invalidate();
    }

    private void scrollToTab(final Tab tab) {
        // Posted so that the tab has been laid out before its position is read, which matters
        // right after a rebuild.
        post(new Runnable() {
            @Override
            public void run() {
                View view = tab.view;
                // Centres the tab. In a 400 px wide view, a 100 px tab at left 500 gives a scroll
                // of 500 - 150 = 350, which places the tab at 150..250 on screen.
                // HorizontalScrollView keeps the target inside its scroll range.
                smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Holds the tab views and draws the indicator under the selected one.
     */
    private class SlidingTabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorPaint.setColor(INDICATOR_COLOR);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first so the indicator lies over them.
            super.dispatchDraw(canvas);
            // Skips a tab that is no longer in this strip, as after a rebuild.
            if (selectedTab == null || selectedTab.view.getParent() != this) {
                return;
            }
            View view = selectedTab.view;
            float center = (view.getLeft() + view.getRight()) / 2f;
            // The indicator is at most as wide as the tab: 18 dp on a 12 dp tab becomes 12 dp. It
            // sits on the strip's bottom edge, with round ends of half its height.
            float half = Math.min(indicatorWidthPx, view.getWidth()) / 2f;
            float radius = indicatorHeightPx / 2f;
            canvas.drawRoundRect(center - half, getHeight() - indicatorHeightPx, center + half, getHeight(), radius, radius, indicatorPaint);
        }
    }

    /**
     * One tab: its view (a LinearLayout holding the title, or a custom view) and its position.
     */
    public static class Tab {
        public LinearLayout view;
        private final TextView textView;
        private final YPTabLayout parent;
        private final int position;
        private View customView;

        Tab(final YPTabLayout parent, int position) {
            this.parent = parent;
            this.position = position;
            Context context = parent.getContext();
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER);
            int padding = parent.dp(12);
            view.setPadding(padding, 0, padding, 0);
            view.setMinimumHeight(parent.dp(40));
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.tabTextSizePx);
            textView.setTextColor(NORMAL_TEXT_COLOR);
            view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap goes through the same path as a page change, with fromClick set so
                    // that the pager follows.
                    parent.selectTab(Tab.this, true);
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return textView.getText();
        }

        public void setText(String text) {
            textView.setText(text);
        }

        /**
         * @param size text size in dp
         */
        public void setTextSize(float size) {
            // Applies only to this tab; a later setTabTextSize on the layout sets every tab again,
            // in pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        /**
         * @param style a Typeface style such as Typeface.BOLD
         */
        public void setTextStyle(int style) {
            textView.setTypeface(Typeface.defaultFromStyle(style));
        }

        /**
         * Shows the given view in place of the title text.
         */
        public void setCustomView(View custom) {
            if (customView != null) {
                view.removeView(customView);
            }
            customView = custom;
            if (custom != null) {
                // A view can have only one parent, so it is first removed from its current one.
                if (custom.getParent() instanceof ViewGroup) {
                    ((ViewGroup) custom.getParent()).removeView(custom);
                }
                view.addView(custom);
            }
            // The title is hidden while a custom view is shown, and comes back when null is
            // passed.
            textView.setVisibility(custom != null ? GONE : VISIBLE);
        }
    }

    /**
     * selectTab() makes every callback. The current tab gets only a reselect; otherwise the
     * previous tab, if any, gets unselected, then the new one gets selected.
     */
    public interface BaseOnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener {
    }
}
