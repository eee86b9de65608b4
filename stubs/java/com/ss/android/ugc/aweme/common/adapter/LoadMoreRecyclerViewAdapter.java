// Stand-in for the aweme adapter com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter
// (not served by any registry): a RecyclerView adapter with a load-more footer row after the
// items. The footer shows once a load-more state is set (or setShowFooter(true)); while more can
// be loaded, binding the footer asks the listener for the next page and shows "loading". The
// error row retries on tap. Subclasses give the item rows through the "basic" methods.
package com.ss.android.ugc.aweme.common.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class LoadMoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    static final int STATE_CAN_LOAD = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_ERROR = 2;
    static final int STATE_NO_MORE = 3;

    /** Asked for the next page. */
    public interface ILoadMore {
        void loadMore();
    }

    private ILoadMore loadMoreListener;
    private boolean showFooter;
    private int state = STATE_CAN_LOAD;
    private int footerTextColor = Color.GRAY;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public void setLoadMoreListener(ILoadMore listener) {
        loadMoreListener = listener;
    }

    public void a(ILoadMore listener) {
        setLoadMoreListener(listener);
    }

    public void setShowFooter(boolean show) {
        if (showFooter != show) {
            showFooter = show;
            notifyDataSetChanged();
        }
    }

    private void setState(int newState) {
        state = newState;
        if (!showFooter) {
            showFooter = true;
            notifyDataSetChanged();
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /** More pages may follow. */
    public void resetLoadMoreState() {
        setState(STATE_CAN_LOAD);
    }

    public void showLoadMore() {
        setState(STATE_CAN_LOAD);
    }

    public void g() {
        setState(STATE_CAN_LOAD);
    }

    public void showLoadMoreLoading() {
        setState(STATE_LOADING);
    }

    public void showLoadingMore() {
        setState(STATE_LOADING);
    }

    public void showLoadMoreError() {
        setState(STATE_ERROR);
    }

    /** No page follows. */
    public void showLoadMoreEmpty() {
        setState(STATE_NO_MORE);
    }

    public void showNoMore() {
        setState(STATE_NO_MORE);
    }

    public void showNoMoreData() {
        setState(STATE_NO_MORE);
    }

    public void showLoadMoreEnd() {
        setState(STATE_NO_MORE);
    }

    public void f() {
        setState(STATE_NO_MORE);
    }

    public void setLoadMoreTextColor(int color) {
        footerTextColor = color;
    }

    public void setFooterTextColor(int color) {
        footerTextColor = color;
    }

    public void setLoadMoreColor(int color) {
        footerTextColor = color;
    }

    public void setTextColor(int color) {
        footerTextColor = color;
    }

    public void setLoadingTextColor(int color) {
        footerTextColor = color;
    }

    public void setLoadingColor(int color) {
        footerTextColor = color;
    }

    public void d(int color) {
        footerTextColor = color;
    }

    /** Span sizes for a grid; the footer always spans the whole row. */
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
        spanSizeLookup = lookup;
    }

    public abstract int getBasicItemCount();

    public int getBasicItemViewType(int position) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateBasicViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getBasicItemCount() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getBasicItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            return new FooterViewHolder(text);
        }
        return onCreateBasicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
            return;
        }
        onBindBasicViewHolder(holder, position);
    }

    private void bindFooter(FooterViewHolder holder) {
        TextView text = (TextView) holder.itemView;
        text.setTextColor(footerTextColor);
        text.setOnClickListener(null);
        if (state == STATE_CAN_LOAD && loadMoreListener != null) {
            // Asked after this layout pass, so the listener may change the adapter at once.
            state = STATE_LOADING;
            final ILoadMore listener = loadMoreListener;
            text.post(new Runnable() {
                @Override
                public void run() {
                    listener.loadMore();
                }
            });
        }
        switch (state) {
            case STATE_ERROR:
                text.setText("Load failed, tap to retry");
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (state == STATE_ERROR && loadMoreListener != null) {
                            setState(STATE_LOADING);
                            loadMoreListener.loadMore();
                        }
                    }
                });
                break;
            case STATE_NO_MORE:
                text.setText("No more");
                break;
            default:
                text.setText("Loading…");
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == TYPE_FOOTER) {
                        return grid.getSpanCount();
                    }
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
