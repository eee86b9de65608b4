/*
 * Row holder for the sticker list that shows a LicResModel either as an image or as an add entry,
 * and reports row taps with the bound model. bindModel picks the visible view and the image width
 * from the model's type and mode, preferring coverUrl over the local resId. It then reapplies the
 * layout params so the width change takes effect.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131493362)
    LinearLayout addLayout;
    @BindView(2131493363)
    SimpleDraweeView imageIV;
    LicResModel model;
    private StickerItemClickListener itemClickListener;

    public StickerViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Reads model at tap time, so the listener receives the item last bound; the value is null
        // before the first bind.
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

    /**
     * Only type 3 and type 4 change visibility and width; for any other type the views keep
     * whatever state the recycled holder last had, and only the scale type and layout params are
     * reapplied.
     */
    public void bindModel(LicResModel licResModel) {
        model = licResModel;
        // The cast requires imageIV's parent to be a LinearLayout; any other parent makes
        // bindModel throw ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imageIV.getLayoutParams();
        if (licResModel.type == 3) {
            // A cover URL wins; resId is the fallback only when coverUrl is null, not when it is
            // empty.
            if (licResModel.coverUrl != null) {
                imageIV.setImageURI(Uri.parse(licResModel.coverUrl));
            } else {
                imageIV.setImageResource(licResModel.resId);
            }
            imageIV.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            p.width = DimenUtils.dpToPx(100);
        } else if (licResModel.type == 4) {
            // mode 3 shows the "add" entry instead of an image
            if (licResModel.mode == 3) {
                addLayout.setVisibility(View.VISIBLE);
                imageIV.setVisibility(View.GONE);
            } else {
                if (licResModel.coverUrl != null) {
                    imageIV.setImageURI(Uri.parse(licResModel.coverUrl));
                } else {
                    imageIV.setImageResource(licResModel.resId);
                }
                imageIV.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
            }
            // Both branches of type 4 set the 50 dp width, even when the image is hidden.
            p.width = DimenUtils.dpToPx(50);
        }

        imageIV.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Setting the params again is what makes the changed width take effect; changing p alone
        // does not request a new layout.
        imageIV.setLayoutParams(p);
    }

    public interface StickerItemClickListener {
        void onItemClick(LicResModel licResModel);
    }
}
