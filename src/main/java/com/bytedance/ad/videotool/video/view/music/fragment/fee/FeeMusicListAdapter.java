/*
 * Turns a flat list of Music items into three kinds of RecyclerView rows: normal music rows, a
 * divider row, and expired music rows drawn after that divider. The divider is a Music item whose
 * id is -1. getBasicItemViewType records the divider's index in expirePosition when asked about
 * it, and every later index is then typed as expired. onCreateBasicViewHolder builds a holder for
 * each type, and onBindBasicViewHolder recomputes the type to choose which holder's bind to call.
 * Both music holders share the same row layout, click listener and date format.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.fee;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.listener.OnMusicClickListener;
import com.bytedance.ad.videotool.base.music.holder.BaseMusicItemViewHolder;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.UseMusicView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeeMusicListAdapter extends BaseAdapter<Music> {
    /**
     * Index of the divider item. It stays Integer.MAX_VALUE until a divider has been typed, so no
     * index counts as expired before then.
     */
    private int expirePosition = Integer.MAX_VALUE;

    /**
     * Shared by both music holder types to print each item's start and expire dates as
     * year/month/day.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private OnMusicClickListener clickListener;

    /**
     * The listener is handed to each music holder's base class. items starts as an empty ArrayList
     * so setData and addData can change it in place.
     */
    public FeeMusicListAdapter(OnMusicClickListener clickListener) {
        this.clickListener = clickListener;
        this.items = new ArrayList<>();
    }

    @Override
    public void setData(List<Music> list) {
        this.items.clear();
        // Resetting matters because the new list may place its divider elsewhere or have none.
        // Without the reset, rows could be typed as expired using an old index.
        expirePosition = Integer.MAX_VALUE;
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Music> list) {
        // Null or empty pages return early and trigger no refresh.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Appending keeps expirePosition. If the appended page holds a divider, its index is
        // recorded when that row is typed.
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getBasicItemViewType(int i) {
        // The result depends on call order. With items [a, b, divider, c], asking for index 2 sets
        // expirePosition to 2 and returns 2. After that, index 3 returns 3, and indices 0 and 1
        // return 1. If index 3 is asked before index 2 has been typed since the last setData, it
        // returns 1.
        if (items.get(i).getId() == -1) {
            expirePosition = i;
            return 2;
        }
        if (i > expirePosition) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindBasicViewHolder(RecyclerView.ViewHolder vh, int i) {
        // The type is recomputed from the item, not read from the holder, so it follows the same
        // expirePosition rule that was used when the holder was created.
        int type = getBasicItemViewType(i);
        switch (type) {
            case 1:
                ((MusicItemViewHolder) vh).bind(items.get(i), i);
                break;
            // The divider row is a static layout with nothing to bind.
            case 2:
                break;
            case 3:
                ((ExpireMusicItemViewHolder) vh).bind(items.get(i), i);
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicViewHolder(ViewGroup viewGroup, int i) {
        // Types 1 and 3 inflate the same row layout, and the expired holder adjusts it in its
        // constructor. Any other type value yields null.
        switch (i) {
            case 1:
                return new MusicItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_fee_music_item, viewGroup, false));
            case 2:
                return new DividerViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_fee_expire_music_divider, viewGroup, false));

            case 3:
                return new ExpireMusicItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_fee_music_item, viewGroup, false));
        }
        return null;
    }

    /**
     * Holds the divider row. It declares no bound views.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for a current item. It registers its views with BaseMusicItemViewHolder so the base
     * class can drive the cover, name, playback and use controls. bind then adds the date range
     * and the fee tag.
     */
    public class MusicItemViewHolder extends BaseMusicItemViewHolder {
        @BindView(R2.id.view_fee_music_item_coverIV)
        SimpleDraweeView coverIV;
        @BindView(R2.id.view_fee_music_item_tipIV)
        ImageView tipIV;
        @BindView(R2.id.view_fee_music_item_pauseIV)
        ImageView pauseIV;
        @BindView(R2.id.view_fee_music_item_playProgressBar)
        ProgressBar progressBar;
        @BindView(R2.id.view_fee_music_item_nameTV)
        TextView nameTV;
        @BindView(R2.id.view_fee_music_item_categoryNameTV)
        TextView categoryNameTV;
        @BindView(R2.id.view_fee_music_item_durationTV)
        TextView durationTV;
        @BindView(R2.id.view_fee_music_item_expireTimeTV)
        TextView expireTimeTV;
        @BindView(R2.id.view_fee_music_item_collectIV)
        ImageView collectIV;
        @BindView(R2.id.view_fee_music_item_useMusicView)
        UseMusicView useMusicView;
        @BindView(R2.id.view_fee_music_item_feeTagIV)
        ImageView feeTagIV;
        @BindView(R2.id.view_fee_music_item_nameLayout)
        LinearLayout nameLayout;

        private View containerView;

        MusicItemViewHolder(View itemView) {
            super(itemView, FeeMusicListAdapter.this.clickListener, 200);
            // The views must be bound before the setters below, which hand these fields to the
            // base class.
            ButterKnife.bind(this, itemView);
            this.containerView = itemView;

            this.setCoverView(coverIV);
            this.setNameView(nameTV);
            this.setCategoryNameView(categoryNameTV);
            this.setDurationView(durationTV);
            this.setCollectView(collectIV);
            this.setTipView(tipIV);
            this.setUseMusicView(useMusicView);
            this.setPauseView(pauseIV);
            this.setProgressBar(progressBar);

            // Posting defers the width read until the row has been laid out and nameLayout has a
            // real width; read here, the width would be 0. For example, with a 300 px nameLayout
            // on a density-2 screen, 38 dp is 76 px, so the name is capped at 224 px.
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    nameTV.setMaxWidth(nameLayout.getWidth() - DimenUtils.dpToPx(38));
                }
            });
            // Tags the use button with the same page label the fragment sets as its pageName.
            useMusicView.setTag("我的音乐页");
            initViews();
        }

        @Override
        public void bind(Music item, int position) {
            super.bind(item, position);
            if (item != null) {
                // Start and expire times are in seconds and are multiplied by 1000L to give the
                // millisecond value Date expects. The text reads start date, a hyphen, then expire
                // date.
                expireTimeTV.setText(dateFormat.format(new Date(item.getStartTime() * 1000L)) + "-"
                        + dateFormat.format(new Date(item.getExpireTime() * 1000L)));
            }
            // The fee tag's visibility is set on every bind because a recycled row keeps the
            // previous item's visibility.
            if (item.isVip()) {
                feeTagIV.setVisibility(View.VISIBLE);
            } else {
                feeTagIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for an item after the divider. It has the same layout and fields as MusicItemViewHolder
     * plus expireView, but its pause and progress views are not registered with the base class and
     * are hidden, so the row shows no playback state.
     */
    public class ExpireMusicItemViewHolder extends BaseMusicItemViewHolder {
        @BindView(R2.id.view_fee_music_item_coverIV)
        SimpleDraweeView coverIV;
        @BindView(R2.id.view_fee_music_item_tipIV)
        ImageView tipIV;
        @BindView(R2.id.view_fee_music_item_pauseIV)
        ImageView pauseIV;
        @BindView(R2.id.view_fee_music_item_playProgressBar)
        ProgressBar progressBar;
        @BindView(R2.id.view_fee_music_item_nameTV)
        TextView nameTV;
        @BindView(R2.id.view_fee_music_item_categoryNameTV)
        TextView categoryNameTV;
        @BindView(R2.id.view_fee_music_item_durationTV)
        TextView durationTV;
        @BindView(R2.id.view_fee_music_item_expireTimeTV)
        TextView expireTimeTV;
        @BindView(R2.id.view_fee_music_item_collectIV)
        ImageView collectIV;
        @BindView(R2.id.view_fee_music_item_useMusicView)
        UseMusicView useMusicView;
        @BindView(R2.id.view_fee_music_item_expireView)
        View expireView;
        @BindView(R2.id.view_fee_music_item_feeTagIV)
        ImageView feeTagIV;
        @BindView(R2.id.view_fee_music_item_nameLayout)
        LinearLayout nameLayout;

        private View containerView;

        ExpireMusicItemViewHolder(View itemView) {
            super(itemView, FeeMusicListAdapter.this.clickListener, 200);
            ButterKnife.bind(this, itemView);
            this.containerView = itemView;

            this.setCoverView(coverIV);
            this.setNameView(nameTV);
            this.setCategoryNameView(categoryNameTV);
            this.setDurationView(durationTV);
            this.setCollectView(collectIV);
            this.setTipView(tipIV);
            this.setUseMusicView(useMusicView);
            // These visibilities are set once, at creation. bind never changes them, so they hold
            // for every item this holder shows.
            expireView.setVisibility(View.VISIBLE);
            pauseIV.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            containerView.post(new Runnable() {
                @Override
                public void run() {
                    nameTV.setMaxWidth(nameLayout.getWidth() - DimenUtils.dpToPx(38));
                }
            });
        }

        @Override
        public void bind(Music item, int position) {
            super.bind(item, position);
            if (item != null) {
                expireTimeTV.setText(dateFormat.format(new Date(item.getStartTime() * 1000L)) + "-"
                        + dateFormat.format(new Date(item.getExpireTime() * 1000L)));
            }
            if (item.isVip()) {
                feeTagIV.setVisibility(View.VISIBLE);
            } else {
                feeTagIV.setVisibility(View.GONE);
            }
        }
    }
}
