/*
 * Drives the favorite (collect) toggle for the current sticker in the recording screen.
 * FavoriteSticker subscribes to FavoriteStickerViewModel's favorites for one category and keeps
 * the latest list; isFavorite checks it with List.contains, so the icon depends on Effect
 * equality. A tap on the container is forwarded to the StateImageView. Its state callbacks record
 * the effect that is current when the state leaves 0, and on click they change the view model at
 * once, then ask the effect platform to change the remote list, and undo the local change if that
 * request fails. setVisible also feeds FavoriteBubbleManager's one-time tip.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ad.videotool.base.shortvideo.mvp.model.LiveDataWrapper;
import com.bytedance.ad.videotool.base.ui.StateImageView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.FavoriteStickerViewModel;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IModFavoriteList;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.List;

public interface IFavoriteSticker {

    void setVisible(boolean visible);

    void updateFavorite(@Nullable Effect effect);

    class FavoriteSticker implements View.OnClickListener, IFavoriteSticker {

        private EffectStickerManager stickerManager;
        private String stickerCategory;

        private FragmentActivity activity;
        private FrameLayout container;
        private StateImageView iconView;

        /**
         * Null until the view model first delivers a non-null wrapper; while it is null every
         * effect counts as not favorite.
         */
        @Nullable
        private List<Effect> favoriteEffects;

        FavoriteSticker(@NonNull EffectStickerManager stickerManager, @NonNull String category,
                @NonNull FragmentActivity activity,
                @NonNull FrameLayout container,
                @NonNull StateImageView iconView) {

            this.stickerManager = stickerManager;
            this.activity = activity;
            this.container = container;
            this.iconView = iconView;
            this.container.setOnClickListener(this);
            this.stickerCategory = category;

            //添加view model 监听收藏列表信息
            ViewModelProviders.of(this.activity)
                    .get(FavoriteStickerViewModel.class)
                    .loadFavorites(this.stickerManager.getEffectPlatform(), this.stickerCategory)
                    .observe(this.activity, new Observer() {
                        @Override
                        public void onChanged(@Nullable Object o) {
                            // The raw Observer type forces this unchecked cast; a value of any
                            // other type would throw ClassCastException here.
                            handleFavorites((LiveDataWrapper<List<Effect>>) o);
                        }

                        // Only the response field is kept; a null wrapper leaves the previous list
                        // in place.
                        public void handleFavorites(@Nullable LiveDataWrapper<List<Effect>> response) {
                            if (response != null) {
                                favoriteEffects = response.response;
                            }
                        }
                    });

            //初始化收藏icon
            this.iconView.setOnStateChangeListener(new StateImageView.OnStateChangeListener() {

                // The effect that was current when the state last left 0; onStateClick acts on
                // this one rather than on the effect current at click time, and does nothing while
                // it is null.
                private Effect selectedEffect;

                @Override
                public void onStateChanged(int before) {
                    //状态为0时记录当前贴纸
                    if (before == 0) {
                        selectedEffect = FavoriteSticker.this.stickerManager.getCurrentEffect();
                    }
                    //状态为1时重置收藏图标
                    if (before == 1) {
                        setFavoriteIcon(
                                !isFavorite(FavoriteSticker.this.stickerManager.getCurrentEffect()));
                    }

                }

                @Override
                public void onStateClick() {
                    if (selectedEffect == null) {
                        return;
                    }
                    // The platform call takes a list of ids, so the single id is wrapped.
                    List<String> ids = new ArrayList<>();
                    ids.add(selectedEffect.getEffectId());
                    // Copied to a final local because the callbacks run later, when selectedEffect
                    // may already refer to another effect.
                    final Effect rollbackEffect = selectedEffect;
                    // Updates are optimistic: the view model changes first, then the request goes
                    // out with false to remove or true to add, and only the overload that receives
                    // an ExceptionResult reverses the local change.
                    if (isFavorite(selectedEffect)) {
                        ViewModelProviders.of(activity)
                                .get(FavoriteStickerViewModel.class)
                                .removeFavorite(selectedEffect);
                        stickerManager.getEffectPlatform()
                                .modFavoriteList(stickerCategory, ids, false, new IModFavoriteList() {
                                    @Override
                                    public void a(List<String> list) {
                                        Log.e("sticker",
                                                "sticker collection success");
                                    }

                                    // On failure the removed effect is added back, so the local
                                    // list again holds it.
                                    @Override
                                    public void a(ExceptionResult exceptionResult) {
                                        Log.e("sticker",
                                                "sticker collection failed");
                                        ViewModelProviders.of(activity)
                                                .get(FavoriteStickerViewModel.class)
                                                .addFavorite(rollbackEffect);
                                    }
                                });
                    } else {
                        ViewModelProviders.of(activity)
                                .get(FavoriteStickerViewModel.class)
                                .addFavorite(selectedEffect);
                        stickerManager.getEffectPlatform()
                                .modFavoriteList(stickerCategory, ids, true, new IModFavoriteList() {
                                    @Override
                                    public void a(List<String> list) {
                                        Log.e("sticker",
                                                "sticker cancel collection success");
                                    }

                                    // On failure the effect that was just added is removed again.
                                    @Override
                                    public void a(ExceptionResult exceptionResult) {
                                        Log.e("sticker",
                                                "sticker cancel collection onFail");
                                        ViewModelProviders.of(activity)
                                                .get(FavoriteStickerViewModel.class)
                                                .removeFavorite(rollbackEffect);
                                    }
                                });

                    }

                }
            });
        }

        @Override
        public void setVisible(boolean visible) {
            // The flag is set before showBubble runs, because showBubble returns early unless it
            // is true.
            FavoriteBubbleManager.getInstance().setStickerVisible(visible);
            if (visible) {
                // Called on every show, but the persisted setting checked inside showBubble keeps
                // the bubble from appearing after the first time.
                FavoriteBubbleManager.getInstance().showBubble(this.container);
                this.container.setVisibility(View.VISIBLE);
            } else {
                this.container.setVisibility(View.GONE);
            }

        }

        @Override
        public void updateFavorite(@Nullable Effect currentSticker) {
            // With a null effect the result depends only on whether the list itself contains null.
            setFavoriteIcon(isFavorite(currentSticker));
        }

        private void setFavoriteIcon(boolean isFavoriteSticker) {
            this.iconView.setImageResource(
                    isFavoriteSticker ? R.drawable.ic_black_collected : R.drawable.ic_black_collection);
        }

        private boolean isFavorite(@Nullable Effect currentSticker) {
            // Uses Effect.equals through contains; a list that has not arrived yet counts as not
            // favorite.
            return favoriteEffects != null && favoriteEffects.contains(currentSticker);
        }

        @Override
        public void onClick(View v) {
            // A tap anywhere in the container is forwarded to the icon's state click.
            this.iconView.performStateClick();
        }

    }

}
