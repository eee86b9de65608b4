package com.bytedance.ad.videotool.base.adapter;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.R;

/**
 * A paged list adapter with one footer row after the content. The footer status is 0 hidden,
 * 1 loading and 2 load failed; tapping the failed footer asks the {@link LoadMoreListener} to load
 * again. Subclasses create and bind the content rows only.
 */
public abstract class PagedListAdapterWithFooter<T> extends PagedListAdapter<T, RecyclerView.ViewHolder> {

    public static final int FOOTER_HIDDEN = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_FAILED = 2;

    /**
     * View type of the footer row; content view types are left to subclasses.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final LoadMoreListener loadMoreListener;

    private int footerStatus = FOOTER_HIDDEN;

    protected PagedListAdapterWithFooter(LoadMoreListener loadMoreListener, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.loadMoreListener = loadMoreListener;
    }

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getContentItemViewType(int position) {
        return 0;
    }

    public void setFooterStatus(int status) {
        if (status == footerStatus) {
            return;
        }
        int footerPosition = getContentItemCount();
        boolean hadFooter = footerStatus != FOOTER_HIDDEN;
        footerStatus = status;
        if (!hadFooter) {
            notifyItemInserted(footerPosition);
        } else if (status == FOOTER_HIDDEN) {
            notifyItemRemoved(footerPosition);
        } else {
            notifyItemChanged(footerPosition);
        }
    }

    private int getContentItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + (footerStatus != FOOTER_HIDDEN ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getContentItemCount()) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(parent, this);
        }
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(footerStatus);
        } else {
            bindContentViewHolder(holder, position);
        }
    }

    /**
     * Called when the footer is tapped: a failed load goes back to loading and is retried.
     */
    private void onFooterClick() {
        if (footerStatus == FOOTER_FAILED && loadMoreListener != null) {
            setFooterStatus(FOOTER_LOADING);
            loadMoreListener.onLoadMore();
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView textView;

        FooterViewHolder(ViewGroup parent, final PagedListAdapterWithFooter<?> adapter) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            progressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
            layout.addView(progressBar);
            textView = new TextView(parent.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setPadding(padding, 0, 0, 0);
            layout.addView(textView);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onFooterClick();
                }
            });
        }

        void bind(int status) {
            boolean failed = status == FOOTER_FAILED;
            progressBar.setVisibility(failed ? View.GONE : View.VISIBLE);
            textView.setText(failed ? R.string.load_fail_retry : R.string.is_loading);
        }
    }
}
