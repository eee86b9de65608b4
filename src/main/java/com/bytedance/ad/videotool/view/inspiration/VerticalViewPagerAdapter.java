/*
 * Supplies one inspiration feed page per FeedItem to a pager, using a single view type and one
 * layout. setItems replaces or extends the list and asks the pager to refresh. getView inflates a
 * page with a VerticalViewHolder on first use, caches the holder in the view's tag, and rebinds it
 * to the item at the requested position on reuse. Both listener setters must run before pages are
 * created, because their values reach a holder only when it is constructed.
 */
package com.bytedance.ad.videotool.view.inspiration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.feed.adapter.MultiTypePagerAdapter;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.common.utility.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalViewPagerAdapter extends MultiTypePagerAdapter {
  private VerticalViewHolder.OnInspirationOpreateListener onInspirationOperateListener;
  private TextureView.SurfaceTextureListener surfaceTextureListener;
    /**
     * Backing list owned by the adapter; setItems adds entries into it rather than keeping the
     * caller's list.
     */
    private List<FeedItem> items = new ArrayList<>();
    public VerticalViewPagerAdapter(Context context, LayoutInflater inflater,
        int viewTypeCount) {
        super(context, inflater, viewTypeCount);
    }

    /**
     * Uses an inflater from the context and a view type count of 1, matching getViewType always
     * returning 0.
     */
    public VerticalViewPagerAdapter(Context context) {
      this(context , LayoutInflater.from(context) , 1);
    }

  /**
   * Example: with 5 items held, setItems(three, true) leaves 8 and setItems(three, false) leaves
   * 3. Clearing happens before the add check, so a non-append call whose list makes
   * CollectionUtils.a return true leaves the adapter empty.
   */
  public void setItems(List<FeedItem> items , boolean append) {
    if (!append) {
      this.items.clear();
    }
    if (!CollectionUtils.a(items)) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }

  /**
   * Single page type, so any recycled view can be reused for any position.
   */
  @Override
  protected int getViewType(int position) {
    return 0;
  }

  @Override
  protected int getViewTypeOf(View view) {
    return 0;
  }

  @Override
  protected View getView(int position, View view, ViewGroup container) {
    VerticalViewHolder viewHolder;
    // A recycled view must carry the VerticalViewHolder tag set below, or the cast in the else
    // branch fails.
    if (view == null) {
      view = inflater.inflate(R.layout.inspiration_vertical_pager_item , container , false);
      viewHolder = new VerticalViewHolder(view , surfaceTextureListener , onInspirationOperateListener);
      view.setTag(viewHolder);
    } else {
      viewHolder = (VerticalViewHolder) view.getTag();
    }
    // position must be below getCount, or the list lookup throws.
    viewHolder.bindFeedItem(items.get(position));
    return view;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  public void setOnInspirationOperateListener(
      VerticalViewHolder.OnInspirationOpreateListener onInspirationOperateListener) {
    this.onInspirationOperateListener = onInspirationOperateListener;
  }

  public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
    this.surfaceTextureListener = surfaceTextureListener;
  }
}
