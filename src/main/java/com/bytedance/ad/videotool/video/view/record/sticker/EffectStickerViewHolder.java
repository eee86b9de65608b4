/*
 * Binds one sticker cell in a sticker list, covering its icon, new-tag dot, loading indicator and
 * a highlight for the selected sticker. Binding keeps a copy of the wrapper and reads its type
 * code to set the loading icon. A click either deselects the current sticker, or asks the manager
 * to fetch it and selects it on success. Download callbacks move the wrapper's type to 2 on start,
 * 1 on success and 3 on failure, and the animator and highlight follow. The first bind through a
 * shared manager may post a click that auto-selects a sticker.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.sticker.impl.CategoryStickerAdapter;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.ugc.aweme.base.FrescoHelper;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IIsTagNeedUpdatedListener;
import com.ss.android.ugc.effectmanager.effect.listener.IUpdateTagListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

public class EffectStickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View rootView;
    private Context context;
    private ImageView dotImage;
    private RemoteImageView iconImage;
    private ImageView loadingImage;
    /**
     * Highlight shown at full alpha for the selected sticker and faded out otherwise. It is
     * public, so code outside this holder can reach it.
     */
    public ImageView backImage;

    /**
     * Position from the last bind, passed to selectSticker so the sticker after it can be
     * prefetched.
     */
    private int position;
    private StickerWrapper currentWrapper;
    private ObjectAnimator rotationAnimator;
    private CategoryStickerAdapter adapter;
    private EffectStickerManager stickerManager;

    public EffectStickerViewHolder(View itemView, EffectStickerManager stickerManager, CategoryStickerAdapter adapter) {
        super(itemView);
        this.rootView = itemView;
        this.adapter = adapter;
        context = itemView.getContext();
        this.stickerManager = stickerManager;
        dotImage = itemView.findViewById(R.id.img_sticker_dot);
        iconImage = itemView.findViewById(R.id.img_sticker_icon);
        loadingImage = itemView.findViewById(R.id.img_sticker_loading);
        backImage = itemView.findViewById(R.id.img_sticker_back);
        this.itemView.setOnClickListener(this);
    }

    public void bindSticker(@Nullable StickerWrapper wrapper, List<StickerWrapper> wrapperList, int position, boolean autoClick) {
        // Nothing is bound when the wrapper is null or when CollectionUtils.a returns true for the
        // list, which is otherwise unused here.
        if (wrapper == null || CollectionUtils.a(wrapperList)) {
            return;
        }
        currentWrapper = StickerWrapper.copyOf(wrapper);
        backImage.setAlpha(0.0f);
        this.position = position;

        updateLoadingState();
        // Loads the first URL from the icon's list, so that list must not be empty.
        FrescoHelper.a(iconImage, currentWrapper.getEffect().getIconUrl().getUrlList().get(0));
        // Both callbacks read currentWrapper when they run, not the wrapper bound here. A holder
        // rebound before the reply therefore updates the dot for its newer sticker.
        stickerManager.getEffectPlatform().checkTagNeedUpdate(currentWrapper.getEffect().getId(),
                currentWrapper.getEffect().getTags(),
                currentWrapper.getEffect().getTagsUpdatedAt(), new IIsTagNeedUpdatedListener() {
                    @Override
                    public void a() {
                        updateNewDot(currentWrapper.getEffect());
                    }

                    @Override
                    public void b() {
                        updateNewDot(currentWrapper.getEffect());
                    }
                });

        Effect currEffect = stickerManager.getCurrentEffect();
        if (stickerManager.isCurrentEffect(wrapper.getEffect())) {
            backImage.animate().alpha(1.0f).setDuration(150).start();
            stickerManager.setCurrentEffect(currEffect);
        } else {
            backImage.animate().alpha(0.0f).setDuration(150).start();
        }

        // The flag is cleared on the first bind of any holder, whether or not autoClick is set. No
        // later bind can post an auto-click unless something sets the flag true again.
        if (stickerManager.isEnabled()) { // 首次绑定时自动选中道具
            stickerManager.setEnabled(false);
            if (autoClick && stickerManager.getCurrentEffect() == null) {
                // The click is posted rather than made at once, so it runs after the current bind
                // finishes; the null check guards the queued run.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView != null) {
                            rootView.performClick();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("onclick effect",currentWrapper.getEffect().getName());
        // The dot fades out but stays VISIBLE at alpha 0, which is why updateNewDot resets the
        // alpha.
        if (dotImage.getVisibility() == View.VISIBLE) {
            dotImage.animate().alpha(0.0f).setDuration(150).start();
        }
        // Type 2 is set while a download runs, so clicks are ignored until that download ends.
        if (currentWrapper.getType() == 2) {
            return;
        }
        if (stickerManager.isCurrentEffect(currentWrapper.getEffect())) { // 取消选择道具
            stickerManager.deselectSticker(currentWrapper.getEffect());
            // Alpha is forced to 1 first so the fade-out starts from full, even if an animation
            // from binding is still running.
            backImage.setAlpha(1.0f);
            backImage.animate().alpha(0.0f).setDuration(150).start();
        } else {
            // The tag update is sent before the fetch, and its callback does nothing.
            stickerManager.getEffectPlatform().updateTag(currentWrapper.getEffect().getId(), currentWrapper.getEffect().getTagsUpdatedAt(), new IUpdateTagListener() {
                @Override
                public void a() {

                }
            });
            stickerManager.fetchSticker(currentWrapper, new IStickerFetch.OnStickerDownloadListener() {
                @Override
                public void onStart(Effect effect) {
                    // Each callback checks the effect id against currentWrapper, so a holder
                    // recycled for another sticker ignores results for its old one.
                    if (effect.getEffectId().equals(currentWrapper.getEffect().getEffectId())) {
                        currentWrapper.setType(2);
                        EffectStickerViewHolder.this.startLoadingAnimation();
                    }
                }



                @Override
                public void onSuccess(Effect effect) {
                    if (effect.getEffectId().equals(currentWrapper.getEffect().getEffectId())) {
                        currentWrapper.setType(1);
                        EffectStickerViewHolder.this.stopLoadingAnimation();
                        EffectStickerViewHolder.this.updateLoadingState();
                        backImage.setAlpha(0.0f);
                        backImage.animate().alpha(1.0f).setDuration(150).start();
                        // selectSticker also prefetches the next type-3 sticker starting from this
                        // position.
                        stickerManager.selectSticker(effect, position, adapter);
                    }
                }

                @Override
                public void onFailed(Effect effect, ExceptionResult exceptionResult) {
                    if (effect.getEffectId().equals(currentWrapper.getEffect().getEffectId())) {
                        Toast.makeText(context, R.string.effect_sticker_download_failed, Toast.LENGTH_SHORT).show();
                        // Type 3 brings back the visible download icon, and the sticker can be
                        // clicked again.
                        currentWrapper.setType(3);
                        EffectStickerViewHolder.this.stopLoadingAnimation();
                        EffectStickerViewHolder.this.updateLoadingState();
                    }
                }
            });
        }
    }

    private void updateLoadingState() {
        // Type 2 shows the spinning loader and 1 hides the indicator. Types 3 and 4 show the still
        // download icon, and any other value leaves the indicator as it is.
        switch (currentWrapper.getType()) {
            case 2:
                loadingImage.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                break;

            case 1:
                stopLoadingAnimation();
                loadingImage.setVisibility(View.INVISIBLE);
                break;

            case 3:
                stopLoadingAnimation();
                loadingImage.setVisibility(View.VISIBLE);
                break;

            case 4:
                stopLoadingAnimation();
                loadingImage.setVisibility(View.VISIBLE);
                break;

            default:
        }
    }

    private void startLoadingAnimation() {
        loadingImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_sticker_loading));
        // The old animator is cancelled first so two rotations never run on the same view.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0.0F, 360.0F);
        // One full turn every 800 ms, restarting from 0 with no end until stopLoadingAnimation
        // cancels it.
        rotationAnimator.setDuration(600 + 200);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
    }

    private void stopLoadingAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        // Resets the rotation so the download icon is not left at the angle where the spin
        // stopped.
        loadingImage.setRotation(0.0F);
        loadingImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tool_sticker_download));
    }

    private void updateNewDot(Effect effect) {
        // Only the exact tag "new" shows the dot. Alpha is reset because onClick fades the dot
        // without hiding it.
        if (effect.getTags().contains("new")) {
            dotImage.setAlpha(1.0f);
            dotImage.setVisibility(View.VISIBLE);
        } else {
            dotImage.setVisibility(View.INVISIBLE);
        }
    }
}
