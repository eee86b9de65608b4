// Stand-in for the aweme adapter com.ss.android.ugc.aweme.common.adapter.BaseAdapter (not served
// by any registry): a load-more adapter over a list of items. The item list is both items and b
// (the base methods keep them the same list; it is null until data is set). Subclasses build and
// bind their rows by overriding any one of the names below; each default hands on to the next:
// onCreateBasicViewHolder -> a(ViewGroup, int) -> onCreateItemViewHolder -> createItemViewHolder
// -> createItemHolder, and the same for binding; the row count is b(), the row type a(int).
package com.ss.android.ugc.aweme.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends LoadMoreRecyclerViewAdapter {
    protected List<T> items;
    protected List<T> b;

    public void setData(List<T> data) {
        items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        b = items;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (items == null) {
            items = new ArrayList<T>();
            b = items;
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    public void addItems(List<T> data) {
        addData(data);
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getItemList() {
        return items;
    }

    public List<T> getDataList() {
        return b;
    }

    /** The item list. */
    public List<T> a() {
        return b;
    }

    /** Same as setData. */
    public void a(List<T> data) {
        setData(data);
    }

    /** Same as addData. */
    public void b(List<T> data) {
        addData(data);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private boolean headerVisible = true;

    /** Whether a subclass that draws a header row shows it. */
    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
    }

    @Override
    public final int getBasicItemCount() {
        return b();
    }

    /** Number of rows before the footer: the items. */
    public int b() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getBasicItemViewType(int position) {
        return a(position);
    }

    public int a(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType);
    }

    public RecyclerView.ViewHolder a(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no row views");
    }

    @Override
    public void onBindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {
        a(holder, position);
    }

    public void a(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException(getClass().getName() + " binds no rows");
    }
}
