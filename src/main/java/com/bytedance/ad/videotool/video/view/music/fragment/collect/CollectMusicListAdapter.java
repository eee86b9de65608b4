/*
 * Feeds a RecyclerView with Music rows, each inflated from one item layout and wrapped in a holder
 * built on BaseMusicItemViewHolder. The adapter owns the items list: setData replaces it and
 * addData appends to it, each followed by a full refresh. The constructor stores two listeners.
 * The click listener goes into every holder, and each holder calls the long-press listener with
 * its position and itself.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.collect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.listener.OnItemLongClickListener;
import com.bytedance.ad.videotool.base.listener.OnMusicClickListener;
import com.bytedance.ad.videotool.base.music.holder.BaseMusicItemViewHolder;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.widget.UseMusicView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectMusicListAdapter extends BaseAdapter<Music> {

    private OnMusicClickListener musicClickListener;
    private OnItemLongClickListener<BaseMusicItemViewHolder> itemLongClickListener;

    public CollectMusicListAdapter(OnMusicClickListener musicClickListener,
                                   OnItemLongClickListener<BaseMusicItemViewHolder> itemLongClickListener) {
        this.musicClickListener = musicClickListener;
        // items is created here, so setData and addData can clear or add to it without a null
        // check.
        items = new ArrayList<>();
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void setData(List<Music> list) {
        // A null list leaves the adapter empty but still refreshes, so the old rows disappear.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Music> list) {
        // Null or empty input returns early with no refresh, so the current rows stay as they are.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateItemViewHolder only creates MusicItemViewHolder
        // instances.
        MusicItemViewHolder holder = (MusicItemViewHolder) viewHolder;
        holder.bind(items.get(i), i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new MusicItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_collect_music_item, viewGroup, false));
    }

    public class MusicItemViewHolder extends BaseMusicItemViewHolder {

        @BindView(R.id.view_collect_music_item_coverIV)
        SimpleDraweeView coverIV;
        @BindView(R.id.view_collect_music_item_tipIV)
        ImageView tipIV;
        @BindView(R.id.view_collect_music_item_pauseIV)
        ImageView pauseIV;
        @BindView(R.id.view_collect_music_item_playProgressBar)
        ProgressBar progressBar;
        @BindView(R.id.view_collect_music_item_nameTV)
        TextView nameTV;
        @BindView(R.id.view_collect_music_item_categoryNameTV)
        TextView categoryNameTV;
        @BindView(R.id.view_collect_music_item_durationTV)
        TextView durationTV;
        @BindView(R.id.view_collect_music_item_collectIV)
        ImageView collectIV;
        @BindView(R.id.view_collect_music_item_useMusicView)
        UseMusicView useMusicView;

        private View rootView;

        MusicItemViewHolder(View view) {
            // The click listener is read from the enclosing adapter, which is why this holder is
            // an inner, not static, class.
            super(view, CollectMusicListAdapter.this.musicClickListener, 300);
            // Binding has to come first: the view fields are null until here, and every setter
            // call below passes one of them to the base class.
            ButterKnife.bind(this, view);
            rootView = view;
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener exists; returning false
                    // otherwise lets the view treat it as unhandled.
                    if (null != itemLongClickListener) {
                        itemLongClickListener.onItemLongClick(position, MusicItemViewHolder.this);
                        return true;
                    }
                    return false;
                }
            });

            setCoverView(coverIV);
            setNameView(nameTV);
            setCategoryNameView(categoryNameTV);
            setDurationView(durationTV);
            setCollectView(collectIV);
            setTipView(tipIV);
            setUseMusicView(useMusicView);
            setPauseView(pauseIV);
            setProgressBar(progressBar);
            // The tag is the same string the fragment sets as its pageSource.
            useMusicView.setTag("收藏音乐页");
            // initViews runs after all nine setters, once the base class holds every view.
            initViews();
        }
    }
}
