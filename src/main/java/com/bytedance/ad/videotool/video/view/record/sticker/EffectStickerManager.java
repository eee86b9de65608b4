/*
 * Keeps the chosen sticker effect for a recording screen and coordinates selecting, deselecting
 * and fetching stickers. Each selection change is published to CurUseStickerViewModel as a pair of
 * previous and new effect. The sticker listener is then told, and the favorite control is shown or
 * hidden. Downloads go through StickerFetchViewModel, and after a selection the next waiting
 * sticker in the adapter is fetched ahead of time. The manager observes the activity lifecycle and
 * detaches the state image's listener on destroy.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.widget.FrameLayout;

import com.bytedance.ad.videotool.base.ui.StateImageView;
import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.bytedance.ad.videotool.video.view.record.sticker.impl.StickerAdapter;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.CurUseStickerViewModel;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.StickerFetchViewModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class EffectStickerManager implements LifecycleObserver {

    private String scene;
    private FragmentActivity activity;
    private IStickerView.OnStickerViewListener viewListener;
    private EffectPlatform effectPlatform;
    private List<EffectCategoryResponse> categoryResponses;
    private HashMap<String, HashSet<String>> tagSets;
    private StateImageView stateImageView;
    /**
     * Starts true. View holders read and clear it, so only the first bind can auto-select a
     * sticker.
     */
    private boolean enabled = true;
    private IFavoriteSticker favoriteSticker;
    @Nullable
    private Effect currentEffect;

    public EffectStickerManager(FragmentActivity activity, EffectPlatform effectPlatform,
                                IStickerView.OnStickerViewListener viewListener,
                                FrameLayout container, StateImageView image, String scene) {
        activity.getLifecycle().addObserver(this);
        this.scene = scene;
        this.activity = activity;
        this.effectPlatform = effectPlatform;
        this.viewListener = viewListener;
        // Created empty here and handed out by getTagSets; nothing in this class fills it.
        tagSets = new HashMap<>();
        this.stateImageView = image;

        favoriteSticker = new IFavoriteSticker.FavoriteSticker(this, scene, activity, container, image);
    }

    public void setCategoryResponses(List<com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse> categoryResponses) {
        this.categoryResponses = categoryResponses;
    }

    public HashMap<String, HashSet<String>> getTagSets() {
        return tagSets;
    }

    @NonNull
    public EffectPlatform getEffectPlatform() {
        return effectPlatform;
    }

    @NonNull
    public List<com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse> getCategoryResponses() {
        // Returns a fresh empty list when none was set, so items added to that list are not kept.
        return categoryResponses == null ? new ArrayList<com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse>() : categoryResponses;
    }

    public void fetchSticker(StickerWrapper stickerWrapper, IStickerFetch.OnStickerDownloadListener downloadListener) {
        // An effect that is already unzipped reports success at once, with no onStart callback.
        // Otherwise the fetch goes through the view model.
        if (StickerWrapper.isEffectUnzipped(stickerWrapper.getEffect())) {
            downloadListener.onSuccess(stickerWrapper.getEffect());
        } else {
            observeStickerFetch(stickerWrapper, downloadListener);
        }
    }

    public void selectSticker(com.ss.android.ugc.effectmanager.effect.model.Effect effect,
                              int position, @Nullable StickerAdapter<StickerWrapper> adapter) {
        // The pair is built before setCurrentEffect, so its first item is the previously selected
        // effect (or null) and its second is the new one.
        ViewModelProviders.of(activity).get(CurUseStickerViewModel.class).setStickerPair(new Pair<>(currentEffect, effect));
        this.setCurrentEffect(effect);
        viewListener.onStickerSelected(StickerConfig.toFaceStickerBean(effect));
        favoriteSticker.setVisible(true);
        favoriteSticker.updateFavorite(effect);
        // The prefetch passes no listener, so observeStickerFetch calls fetch rather than
        // fetchWithListener.
        StickerWrapper nextWrapper = findNextStickerWrapper(adapter, position);
        if (nextWrapper != null) {
            observeStickerFetch(nextWrapper, null);
        }
    }

    public void deselectSticker(@Nullable com.ss.android.ugc.effectmanager.effect.model.Effect effect) {
        // Publishes the current effect paired with null before clearing it, so observers see which
        // effect was removed.
        ViewModelProviders.of(activity).get(CurUseStickerViewModel.class).setStickerPair(new Pair<Effect, Effect>(currentEffect, null));
        favoriteSticker.setVisible(false);
        favoriteSticker.updateFavorite(effect);
        this.clearCurrentEffect();
        viewListener.onStickerRemoved(StickerConfig.toFaceStickerBean(effect));
    }

    @Nullable
    private StickerWrapper findNextStickerWrapper(@Nullable StickerAdapter<StickerWrapper> adapter, int position) {
        if (adapter == null) {
            return null;
        }
        if ((adapter.getDataList().size() - 2) < position) {
            return null;
        }
        for (int i = position; i < adapter.getDataList().size(); i++) {
            if (adapter.getDataList().get(i).getType() == 3) {
                return adapter.getDataList().get(i);
            }
        }
        return null;
    }

    public boolean isCurrentEffect(Effect effect) {
        // Compares by effect id, so a different Effect object with the same id counts as current.
        return this.currentEffect != null && this.currentEffect.getEffectId().equals(effect.getEffectId());
    }

    public void setCurrentEffect(com.ss.android.ugc.effectmanager.effect.model.Effect effect) {
        this.currentEffect = effect;
    }

    private void clearCurrentEffect() {
        this.currentEffect = null;
    }

    @Nullable
    public Effect getCurrentEffect() {
        return this.currentEffect;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void observeStickerFetch(@Nullable final StickerWrapper wrapper, @Nullable final IStickerFetch.OnStickerDownloadListener listener) {
        // Without an activity there is no ViewModel scope or lifecycle owner, so nothing is
        // fetched.
        if (activity == null) {
            return;
        }
        ViewModelProviders.of(activity).
                get(StickerFetchViewModel.class).
                loadStickerFetch(effectPlatform).
                observe(activity, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        performFetch((IStickerFetch) o);
                    }

                    public void performFetch(@Nullable IStickerFetch ste) {
                        if (ste != null) {
                            if (listener == null) {
                                ste.fetch(wrapper);
                            } else {
                                ste.fetchWithListener(wrapper, listener);
                            }
                        }
                    }
                });
    }

    /**
     * Runs on the activity's ON_DESTROY because the constructor registered this object as an
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearViewListener() {
        if (stateImageView != null) {
            stateImageView.setOnStateChangeListener(null);
            stateImageView.clearAnimation();
        }
    }
}
