/*
 * Feeds a pager one FeedItem per page, each page a video_play_item view driven by a
 * VideoPlayViewHolder that is created once per view and kept in the view's tag. Every bind passes
 * the item and the shared playing flag, and setPlaying triggers notifyDataSetChanged so the flag
 * reaches pages when they are bound again. Up to five recently bound holders are remembered by
 * position so getHolder can reach a page's player. sourceTag and the play-state listener are
 * handed to a holder only when it is created, so they should be set before pages are first built.
 */
package com.bytedance.ad.videotool.base.adapter;

import android.content.Context;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.feed.adapter.MultiTypePagerAdapter;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoPlayPageadpter extends MultiTypePagerAdapter {
    private List<FeedItem> items = new ArrayList<>();
    private boolean playing;
    private String sourceTag;
    private Context activity;
    /**
     * LruCache counts each entry as 1 by default, so at most five positions are kept and the least
     * recently used is evicted.
     */
    private LruCache<Integer, VideoPlayViewHolder> holderCache = new LruCache<>(5);

    public VideoPlayPageadpter(Context context, LayoutInflater inflater, int maxCount) {
        super(context, inflater, maxCount);
    }

    public VideoPlayPageadpter(BaseActivity context){
        // Only this constructor sets activity, which getView casts to BaseActivity for every new
        // holder.
        this(context, LayoutInflater.from(context), 1);
        activity = context;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void setItems(List<FeedItem> items) {
        this.items = items;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        VideoPlayViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_play_item, parent, false);
            // The listener and tag in effect now are fixed into this holder; later setter calls do
            // not reach holders already created.
            holder = new VideoPlayViewHolder((BaseActivity) activity, convertView, playStateListener, sourceTag);
            convertView.setTag(holder);
        } else {
            holder = (VideoPlayViewHolder) convertView.getTag();
            // A reused holder may still be cached under its previous position; dropping that key
            // stops getHolder returning it for a page it no longer shows, e.g. a holder cached at
            // 0 and reused for 3 loses key 0 and gains key 3. The snapshot is iterated so removal
            // does not modify the map being looped over.
            for (Map.Entry<Integer, VideoPlayViewHolder> entry : holderCache.snapshot().entrySet()) {
                if (entry.getValue() == holder) {
                    holderCache.remove(entry.getKey());
                }
            }
        }
        // Unlike getItem, this index is not range-checked, so position must be below getCount.
        holder.bind(items.get(position), playing);
        // Remember the most recent holders by position so callers can reach the player
        holderCache.put(position, holder);
        return convertView;
    }

    @Override
    protected int getViewTypeOf(View contentView) {
        return 0;
    }

    public VideoPlayViewHolder getHolder(int position) {
        // Returns null for any position not bound recently or already evicted.
        return holderCache.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public FeedItem getItem(int position) {
        // Null list or out-of-range position yields null instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private VideoPlayViewHolder.VideoPlayStateListener playStateListener;

    public void setPlayStateListener(VideoPlayViewHolder.VideoPlayStateListener listener) {
        playStateListener = listener;
    }
}
