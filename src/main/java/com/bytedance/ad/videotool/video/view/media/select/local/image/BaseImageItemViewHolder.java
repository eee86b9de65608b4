/*
 * Base view holder for a media picker grid cell. It keeps the cell's position and data item, and
 * sends clicks on the preview view or on the whole cell to a selection listener. It also shows a
 * two-digit selection-order badge and loads a thumbnail from a file path or a media model.
 * Subclasses must assign selectView, selectedTextView and selectListener and attach clickListener
 * before clicks do anything.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.image;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelectBaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class BaseImageItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Position and data are set on each bind and handed back unchanged to the listener callbacks.
     */
    protected int position;
    protected Object data;
    protected TextView selectedTextView;
    protected View selectView;
    protected MediaSelect1Activity.SelectMediaOnItemClickListener selectListener;

    public BaseImageItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shared click handler: a click on selectView asks for a preview, and a click on the cell
     * itself toggles selection. Clicks are dropped while no listener or data is set.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectListener == null || data == null) {
                return;
            }
            if (view == selectView) {
                selectListener.onItemPreview(position, data);
            } else if (view == itemView) {
                // The badge's visibility stands for the selection state. A hidden badge means the
                // click selects the item (true), and a visible badge means it deselects it.
                boolean isSelecting = selectedTextView.getVisibility() != View.VISIBLE;
                selectListener.onItemSelectChanged(position, data, isSelecting);
            }
        }
    };

    /**
     * Shows the item's 1-based place in the activity's selection order, or hides the badge when
     * indexOfMedia returns -1. A null activity leaves the badge untouched.
     */
    protected void setSelectNumber(MediaSelectBaseActivity activity, TextView selectedTextView, Object data) {
        if (activity == null) {
            return;
        }
        int selectNumber = activity.indexOfMedia(data);
        if (selectNumber != -1) {
            selectNumber++;
            selectedTextView.setVisibility(View.VISIBLE);
            // Single digits are zero-padded: index 0 becomes 1 and shows "01", while index 9
            // becomes 10 and shows "10".
            if (selectNumber < 10)
                selectedTextView.setText("0" + selectNumber);
            else
                selectedTextView.setText(String.valueOf(selectNumber));
        } else {
            selectedTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Null arguments and missing files are skipped silently, so the view keeps whatever image it
     * showed before.
     */
    protected void loadImageFromPath(SimpleDraweeView imageView, String path) {
        if (imageView == null || path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        if (uri != null) {
            FrescoUtils.loadImage(imageView, uri, 256, 256);
        }
    }

    protected void loadImageFromModel(SimpleDraweeView imageView, YPMediaModel model) {
        if (imageView == null || model == null) {
            return;
        }
        Uri uri;
        // With content URIs, the stored path is parsed directly as a URI and is not checked on
        // disk. Otherwise it is treated as a file path and skipped if the file does not exist.
        if (SystemUtils.usesContentUri()) {
            uri = Uri.parse(model.getFilePath());
            L.logInfo("BaseImageItemViewHolder", "setImageViewWithPath: content uri " + model.getFilePath());
        } else {
            File file = new File(model.getFilePath());
            if (!file.exists()) {
                return;
            }
            uri = Uri.fromFile(file);
        }
        if (uri != null) {
            FrescoUtils.loadImage(imageView, uri, 256, 256);
        }
    }

}
