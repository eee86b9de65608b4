/*
 * Shows a list of music rows in a recycler view, one row for each Music in the inherited items
 * list. setData replaces the whole list and addData appends a page, and both redraw every row.
 * Each row holder binds its views by annotation and passes them, with the adapter's click
 * listener, to the shared base music row holder. That base holder then draws and handles the row.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.free;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class FreeMusicAdapter extends BaseAdapter<Music> {

    /**
     * Passed to every row holder when it is created. It is set only in the constructor.
     */
    private OnMusicClickListener musicClickListener;

    public FreeMusicAdapter(OnMusicClickListener musicClickListener) {
        this.musicClickListener = musicClickListener;
        // Starts empty, so sizes and binds have a list to read before setData is first called.
        items = new ArrayList<>();
    }

    @Override
    public void setData(List<Music> data) {
        items.clear();
        // When data is null, the list stays cleared and the adapter shows no rows.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Music> data) {
        // An empty page returns early, so the current rows stay and no redraw happens.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicItemViewHolder myHolder = (MusicItemViewHolder) holder;
        // position indexes straight into items, so it must lie inside the current list. The row
        // draws itself from the Music and its index.
        myHolder.bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent, because the recycler view attaches rows
        // itself.
        View layout = inflater.inflate(R.layout.view_create_music_item, parent, false);
        return new MusicItemViewHolder(layout);
    }

    public class MusicItemViewHolder extends BaseMusicItemViewHolder {
        @BindView(R.id.view_create_music_coverIV)
        SimpleDraweeView coverIV;
        @BindView(R.id.view_create_music_nameTV)
        TextView nameTV;
        @BindView(R.id.view_create_music_categoryNameTV)
        TextView categoryNameTV;
        @BindView(R.id.view_create_music_durationTV)
        TextView durationTV;
        @BindView(R.id.view_create_music_collectIV)
        ImageView collectIV;
        @BindView(R.id.view_create_music_tipIV)
        ImageView tipIV;
        @BindView(R.id.view_create_music_useMusicView)
        UseMusicView useMusicView;
        @BindView(R.id.view_create_music_pauseIV)
        ImageView pauseIV;
        @BindView(R.id.view_create_music_playProgressBar)
        ProgressBar progressBar;

        private View rootView;

        MusicItemViewHolder(View itemView) {
            super(itemView, FreeMusicAdapter.this.musicClickListener, 100);
            // The views must be bound before the setters below, which pass these fields.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            // Each setter hands one bound view to the base holder. initViews runs only after all
            // of them and after the tag is set, so it sees the full set.
            setCoverView(coverIV);
            setNameView(nameTV);
            setCategoryNameView(categoryNameTV);
            setDurationView(durationTV);
            setCollectView(collectIV);
            setTipView(tipIV);
            setUseMusicView(useMusicView);
            setPauseView(pauseIV);
            setProgressBar(progressBar);
            useMusicView.setTag("全部音乐页");
            initViews();
        }
    }
}
