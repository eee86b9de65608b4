/*
 * Holds one advertiser row: it fills in the id and name and shows a marker when the row is the
 * current user's advertiser. It turns the root layout's check changes and long presses into
 * callbacks that carry the bound model and the adapter position. The root view passed in must be a
 * CheckableConstraintLayout, because the constructor casts it. The callbacks go to the listener
 * given at construction, and the adapter in this document passes itself as that listener.
 */
package com.bytedance.ad.videotool.base.work.advertisers;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ui.CheckableConstraintLayout;

public class AdvertisterListViewHolder extends RecyclerView.ViewHolder implements CheckableConstraintLayout.OnCheckedChangeListener {

    @BindView(R.id.advertiser_id)
    TextView advertiserIdTv;

    @BindView(R.id.advertiser_name)
    TextView advertiserNameTv;

    @BindView(R.id.advertiser_self)
    TextView advertiserSelf;

    private CheckableConstraintLayout itemLayout;
    private OnCheckedChangeListener listener;
    private AdvertiserModel model;

    public AdvertisterListViewHolder(View view, OnCheckedChangeListener listener) {
        super(view);
        itemLayout = (CheckableConstraintLayout) view;
        this.listener = listener;
        ButterKnife.bind(this,view);
        itemLayout.setOnCheckChangeListener(this);
        itemLayout.setLongClickable(true);
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AdvertisterListViewHolder.this.listener != null) {
                    // The position can be RecyclerView.NO_POSITION if the holder is not tied to
                    // adapter data at the moment of the press. Returning true consumes the long
                    // press.
                    AdvertisterListViewHolder.this.listener.onItemLongClick(model, getAdapterPosition());
                }
                return true;
            }
        });
    }

    public void bind(AdvertiserModel model, boolean checked) {
        // A null model leaves the previous model and texts in place.
        if (model == null) return;
        // The model is stored before setChecked, so any check callback raised during binding
        // reports this model.
        this.model = model;
        itemLayout.setChecked(checked);
        advertiserNameTv.setText(model.name);
        advertiserIdTv.setText("ID:" + model.id);
        // Compares against the stored ad id turned into text. For a stored id of 123, the marker
        // appears only when model.id is "123".
        if (!TextUtils.isEmpty(model.id) && model.id.equals(UserSp.getInstance().getAdId() + "")) {
            advertiserSelf.setVisibility(View.VISIBLE);
        } else {
            advertiserSelf.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(View view, boolean checked) {
        if (listener != null) {
            listener.onItemCheckedChange(model, getAdapterPosition(), checked);
        }
    }

    public interface OnCheckedChangeListener {
        void onItemCheckedChange(AdvertiserModel advertiserModel, int position, boolean checked);
        void onItemLongClick(AdvertiserModel advertiserModel, int position);
    }
}
