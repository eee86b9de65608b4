package com.bytedance.ad.videotool.base.feed.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * PagerAdapter with one recycle queue per view type, so a page the pager destroys can be reused
 * for a later page of the same type.
 */
public abstract class MultiTypePagerAdapter extends PagerAdapter {

    protected final LayoutInflater inflater;

    protected final Context mContext;

    /**
     * Resulting Views will be recycled here
     */
    protected final LinkedList<View>[] recycledViews;

    /**
     * 有多少种View类型
     */
    protected final int viewTypeCount;

    /**
     * @param inflater Used to inflate Views
     */
    public MultiTypePagerAdapter(Context context, LayoutInflater inflater, int viewTypeCount) {
        super();
        this.inflater = inflater;
        this.mContext = context;
        // viewTypeCount must be at least 1: even the fallback type 0 needs a queue, or
        // instantiateItem throws.
        this.viewTypeCount = viewTypeCount;
        // Java can't create a generic array directly, hence the raw LinkedList array. Every slot
        // is filled, so a queue lookup never sees null.
        LinkedList<View>[] tempRecycledViews = new LinkedList[viewTypeCount];
        for (int i=0; i<viewTypeCount; ++i) {
            tempRecycledViews[i] = new LinkedList<View>();
        }
        this.recycledViews = tempRecycledViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //create a given view (or re-use a previously recycled view)
        int viewType = resolveViewType(position);
        LinkedList<View> cachedViews = recycledViews[viewType];

        // Reuses the oldest recycled view of this type, or passes null so getView builds a new
        // one. getView must not return null.
        View view = getView(position, cachedViews.isEmpty() ? null : cachedViews.removeFirst(), container);
        // addView throws if the child still has a parent, so a reused view is detached first.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }

        //add to ViewPager
        container.addView(view);

        return view;
    }

    /**
     * Out-of-range types fall back to 0; with 3 types, both -1 and 3 use type 0's queue.
     */
    private int resolveViewType(int position) {
        int viewType = getViewType(position);
        if (viewType < 0 || viewType >= viewTypeCount) {
            viewType = 0;
        }
        return viewType;
    }

    /**
     * Creates or re-uses a View to display at the given position. If recycledView is not null,
     * it should be updated and returned instead of creating a new View.
     *
     * @param position the position of the page in the pager to display a view for
     * @param recycledView null if a new View is to be created, otherwise a previously recycled View
     * that may be re-used here.
     * @param container used to create layout params and such
     * @return the view to be displayed at the given position
     */
    protected abstract View getView(int position, View recycledView, ViewGroup container);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        if (view == null) {
            return;
        }
        // A failed removeView is only logged, so the view is still queued for reuse.
        try {
            container.removeView(view);
        } catch (Exception e) {
            Log.d("MultiTypePagerAdapter", "destroyItem: " + e.getMessage());
        }
        // Unlike getViewType, this result is not clamped. It must lie in [0, viewTypeCount), or
        // the queue lookup throws ArrayIndexOutOfBoundsException.
        int viewType = getViewTypeOf(view);
        recycledViews[viewType].add(view);
        // Runs after the view is queued, so it can reset the view's state before getView reuses
        // it.
        onViewRecycled(view);
    }

    protected abstract int getViewTypeOf(View view);

    @Override
    public boolean isViewFromObject(View view, Object currentView) {
        return view == currentView;
    }

    /**
     * Empty by default; override to clear per-page state from a view before reuse.
     */
    public void onViewRecycled(View view) {

    }

    /**
     * Returns an identifier for the type of view needed at the given position. Values outside
     * [0, viewTypeCount) are treated as type 0.
     *
     * @param position The index of the view that is to be returned
     * @return An identifier for the type of view needed at the given position
     */
    protected abstract int getViewType(int position);
}
