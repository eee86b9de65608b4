/*
 * Row holder that shows one LicResModel in that model's font and reports taps on the whole row to
 * an optional listener, passing the model it currently holds.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.model.response.LicResModel;

public class CaptionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.caption_text)
    TextView textView;
    LicResModel model;
    private StickerItemClickListener itemClickListener;

    public CaptionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The model is read when the tap happens, so a recycled holder reports the item it was
        // last bound to; a tap before any bind passes null.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(model);
                }
            }
        });
    }

    public void setItemClickListener(StickerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void bindModel(LicResModel licResModel) {
        model = licResModel;

        // font is used as an asset path and loaded on every bind; null or empty falls back to the
        // default typeface so a recycled row does not keep an earlier font.
        if (!TextUtils.isEmpty(licResModel.font)) {
            Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), licResModel.font);
            textView.setTypeface(typeface);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    public interface StickerItemClickListener {
        void onItemClick(LicResModel licResModel);
    }
}
