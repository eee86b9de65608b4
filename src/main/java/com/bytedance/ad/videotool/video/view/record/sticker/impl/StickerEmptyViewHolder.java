/*
 * Holds StickerAdapter's empty-state row. bind() is called when that row is bound and has no body.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickerEmptyViewHolder extends RecyclerView.ViewHolder {
    public StickerEmptyViewHolder(View itemView) {
        super(itemView);
    }

    public void bind() {
    }
}
