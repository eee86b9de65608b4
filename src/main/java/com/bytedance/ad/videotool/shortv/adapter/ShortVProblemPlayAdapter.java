/*
 * Supplies pages of question videos to a vertical pager that behaves as if it were endless.
 * getCount reports Integer.MAX_VALUE whenever there are items. Each pager position is mapped to a
 * list index by subtracting positionOffset and clamping the result to the list bounds. Prepending
 * items lowers the offset, so pages already shown keep their positions. Each bound holder is
 * cached by pager position so callers can reach the page currently on screen.
 */
package com.bytedance.ad.videotool.shortv.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.feed.adapter.MultiTypePagerAdapter;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.shortv.R;

import java.util.ArrayList;
import java.util.List;

public class ShortVProblemPlayAdapter extends MultiTypePagerAdapter {
    private List<FeedItem> feedItems = new ArrayList<>();
    /**
     * Starts at 1000, so there is room below the first item for items prepended later.
     */
    public int positionOffset = 1000;
    /**
     * Holds at most the 10 most recently bound holders, keyed by raw pager position.
     */
    private LruCache<Integer, ShortVProblemPlayViewHolder> holderCache = new LruCache<>(10);

    public ShortVProblemPlayAdapter(Context context, LayoutInflater inflater, int count) {
        super(context, inflater, count);
    }

    private TextureView.SurfaceTextureListener surfaceListener;
    private ShortVProblemPlayViewHolder.OnItemClickListener itemClickListener;

    public ShortVProblemPlayAdapter(@NonNull Context context,
                                    TextureView.SurfaceTextureListener surfaceListener,
                                    ShortVProblemPlayViewHolder.OnItemClickListener itemClickListener) {
        this(context, LayoutInflater.from(context), 1);
        this.surfaceListener = surfaceListener;
        this.itemClickListener = itemClickListener;
    }


    public void setFeedItems(List<FeedItem> feedItems) {
        this.feedItems = feedItems;
        notifyDataSetChanged();
    }

    public void addFeedItems(List<FeedItem> feedItems, boolean isLoadMore) {
        if (isLoadMore) {
            this.feedItems.addAll(feedItems);
        } else {
            // Walking the new list backwards while inserting at index 0 keeps its original order
            // ahead of the existing items.
            for (int i = feedItems.size(); i > 0; i--) {
                this.feedItems.add(0, feedItems.get(i - 1));
            }
            // Example: with offset 1000, position 1001 shows index 1; after prepending 2 items the
            // offset is 998, and position 1001 shows index 3, which is the same item as before.
            positionOffset -= feedItems.size();
        }
    }


    @Override
    protected int getViewType(int position) {
        // There is only one view type, so any recycled convertView can be reused for any position.
        return 0;
    }


    @Override
    protected int getViewTypeOf(View view) {
        return 0;
    }

    /**
     * Despite its name, this returns a list index: with offset 1000 and 3 items, position 998
     * gives 0, 1001 gives 1 and 1005 gives 2.
     */
    public int resolveViewType(int position) {
        position -= positionOffset;
        if (position < 0) {
            return 0;
        } else if (position < feedItems.size()) {
            return position;
        } else {
            return feedItems.size() - 1;
        }
    }


    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ShortVProblemPlayViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.problem_play_vertical_pager_item, parent, false);
            holder = new ShortVProblemPlayViewHolder(convertView, surfaceListener, itemClickListener);
            // The holder is kept in the view's tag so a recycled view can find it again without
            // binding again.
            convertView.setTag(holder);
        } else {
            holder = (ShortVProblemPlayViewHolder) convertView.getTag();
        }
        holder.bind(feedItems.get(resolveViewType(position)));
        // The holder is cached under the pager position, not the list index, matching what
        // getHolder is asked for.
        holderCache.put(position, holder);
        return convertView;
    }

    public ShortVProblemPlayViewHolder getHolder(int position){
       // Returns null for positions that were never bound or have been evicted from the 10-entry
       // cache.
       return holderCache.get(position);
    }

    @Override
    public int getCount() {
        return feedItems == null || feedItems.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
