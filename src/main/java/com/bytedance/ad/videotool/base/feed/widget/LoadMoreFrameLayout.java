/*
 * Keeps one state value (idle, loading, failed or no more) that the owner sets through the show
 * and reset methods, and draws the footer to match it. The pager and the swipe-refresh layout are
 * passed in by bindViews or setup, and until then isOnLastPage is false, so no pull is detected
 * and the footer stays hidden. Touches are only watched on their way to the children and never
 * consumed. A pull up on the last page then acts on the current state: it asks the listener for
 * more, or shows the footer.
 */
package com.bytedance.ad.videotool.base.feed.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.feed.listener.ILoadMoreListener;
import com.bytedance.ad.videotool.base.ui.VerticalViewPager;

/**
 * Holds a vertical feed pager and asks for the next page when the user pulls up past its last page. A footer at the bottom shows "loading", "load failed" (a tap or a pull up retries) and,
 * briefly after a pull, "no more".
 */
public class LoadMoreFrameLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_NO_MORE = 3;

    /**
     * How long, in ms, the "no more" footer stays up after a pull before hideFooterTask hides it.
     */
    private static final long NO_MORE_SHOW_TIME = 1500L;

    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    /**
     * Minimum upward finger travel, in pixels, before a move counts as a pull.
     */
    private final int touchSlop;

    private VerticalViewPager viewPager;
    private SwipeRefreshLayout refreshLayout;
    private ILoadMoreListener loadMoreListener;
    private int state = STATE_IDLE;
    private float downY;
    /**
     * Set once a pull is acted on, so one gesture triggers at most one request however far the
     * finger travels.
     */
    private boolean pullHandled;

    private final Runnable hideFooterTask = new Runnable() {
        @Override
        public void run() {
            // If the state changed to loading or failed while this was queued, the footer stays
            // up.
            if (state == STATE_NO_MORE || state == STATE_IDLE) {
                footer.setVisibility(GONE);
            }
        }
    };

    public LoadMoreFrameLayout(Context context) {
        this(context, null);
    }

    public LoadMoreFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 10 dp converted to pixels for the current density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setBackgroundColor(Color.parseColor("#99000000"));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setTextColor(Color.WHITE);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setPadding(padding, 0, 0, 0);
        footer.addView(footerText);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only retries after a failure; in the other states it does nothing.
                if (state == STATE_FAILED) {
                    requestLoadMore();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the footer after the inflated children makes it draw above the pager.
        bringFooterToFront();
    }

    private void bringFooterToFront() {
        // The footer is added only once; a later call just moves it above children added since.
        if (footer.getParent() == null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            footer.bringToFront();
        }
    }

    public void bindViews(VerticalViewPager pager, SwipeRefreshLayout swipeRefreshLayout) {
        viewPager = pager;
        refreshLayout = swipeRefreshLayout;
        bringFooterToFront();
    }

    public void setup(VerticalViewPager pager, SwipeRefreshLayout swipeRefreshLayout) {
        bindViews(pager, swipeRefreshLayout);
    }

    public void setLoadMoreListener(ILoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void showLoading() {
        state = STATE_LOADING;
        removeCallbacks(hideFooterTask);
        footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.is_loading);
        // Off the last page the state still becomes loading but the footer stays hidden. A later
        // pull on the last page shows it through the final branch of onPullUpAtEnd.
        footer.setVisibility(isOnLastPage() ? VISIBLE : GONE);
    }

    public void startLoading() {
        showLoading();
    }

    public void showLoadFailed() {
        state = STATE_FAILED;
        removeCallbacks(hideFooterTask);
        footerProgress.setVisibility(GONE);
        footerText.setText(R.string.load_fail_retry);
        footer.setVisibility(isOnLastPage() ? VISIBLE : GONE);
    }

    public void showNoMore() {
        // The pending hide task is not removed here, and footer visibility is left to
        // onPullUpAtEnd.
        state = STATE_NO_MORE;
        footerProgress.setVisibility(GONE);
        footerText.setText("No more");
        footer.setVisibility(GONE);
    }

    public void resetState() {
        state = STATE_IDLE;
        removeCallbacks(hideFooterTask);
        footer.setVisibility(GONE);
    }

    public void reset() {
        resetState();
    }

    public void finishLoading() {
        resetState();
    }

    private boolean isOnLastPage() {
        if (viewPager == null) {
            return false;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // False with no adapter or an empty one. Example: with 5 pages and current item 4, 4 >= 5
        // - 1 is true.
        return adapter != null && adapter.getCount() > 0 && viewPager.getCurrentItem() >= adapter.getCount() - 1;
    }

    private void requestLoadMore() {
        // No request while pull-to-refresh is running, so refresh and load-more never overlap. The
        // state is not changed here, so each new pull on the last page asks again until
        // showLoading is called.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            return;
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh, with its own start point and a cleared pullHandled.
                downY = ev.getY();
                pullHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // a pull up on the last page, which the pager itself cannot scroll any further
                if (!pullHandled && downY - ev.getY() > touchSlop && isOnLastPage()) {
                    pullHandled = true;
                    onPullUpAtEnd();
                }
                break;
            default:
                break;
        }
        // The event always goes on, so the pager and refresh layout still handle it as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void onPullUpAtEnd() {
        // Idle asks for the first or next page, and failed retries.
        if (state == STATE_IDLE || state == STATE_FAILED) {
            requestLoadMore();
        } else if (state == STATE_NO_MORE) {
            footer.setVisibility(VISIBLE);
            removeCallbacks(hideFooterTask);
            // Re-posting restarts the 1.5 s countdown, so repeated pulls keep the footer up.
            postDelayed(hideFooterTask, NO_MORE_SHOW_TIME);
        } else {
            // While loading, a pull only reveals the footer, which may have been hidden when
            // loading began off the last page.
            footer.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so it cannot run after the view leaves the window.
        removeCallbacks(hideFooterTask);
        super.onDetachedFromWindow();
    }
}
