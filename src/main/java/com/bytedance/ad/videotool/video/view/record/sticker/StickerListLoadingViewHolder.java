/*
 * Recycler view holder for a loading row that spins its loading image. The constructor sets the
 * row root's width to the value UIUtils.a returns for the context, and startLoading and
 * stopLoading start and cancel an endless rotation.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.common.utility.UIUtils;

public class StickerListLoadingViewHolder extends RecyclerView.ViewHolder {

    private ImageView loadingView;
    private ObjectAnimator rotateAnimator;

    public StickerListLoadingViewHolder(View itemView) {
        super(itemView);

        View itemRootView = itemView.findViewById(R.id.root);
        ViewGroup.LayoutParams layoutParams = itemRootView.getLayoutParams();
        // A root without layout params keeps its own width.
        if (layoutParams != null) {
            layoutParams.width = UIUtils.a(itemView.getContext());
            itemRootView.setLayoutParams(layoutParams);
        }
        loadingView = (ImageView) itemView.findViewById(R.id.loading);
    }

    public void startLoading() {
        startRotation();
    }

    public void stopLoading() {
        // Does nothing if loading was never started.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private void startRotation() {
        // Cancelling the old animator first stops two animators from rotating the same view when
        // startLoading is called twice.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // One full turn every 800 ms, restarting from 0 with no end, until stopLoading or the next
        // startLoading cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(800);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

}
