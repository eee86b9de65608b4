/*
 * Keeps an in-memory list of favorite stickers and republishes it through one LiveData after each
 * change. loadFavorites replaces the list with the server result for a panel, while addFavorite
 * and removeFavorite edit the list locally and publish it again; each returns the same LiveData.
 * An optional listener is told about an added effect before it is stored, and the listener is
 * dropped when the ViewModel is cleared.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ad.videotool.base.shortvideo.mvp.model.LiveDataWrapper;
import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchFavoriteList;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.LinkedList;
import java.util.List;

public class FavoriteStickerViewModel extends ViewModel {

    private List<Effect> favorites = new LinkedList<>();
    private MutableLiveData<LiveDataWrapper<List<Effect>>> favoritesLiveData = new MutableLiveData<>();
    private FavoriteEffectListener effectListener;

    public void setEffectListener(FavoriteEffectListener effectListener) {
        this.effectListener = effectListener;
    }

    /**
     * A null effect changes nothing and returns the LiveData as is; duplicates are not checked, so
     * adding the same effect twice stores it twice.
     */
    public LiveData<LiveDataWrapper<List<Effect>>> addFavorite(@Nullable Effect effect) {
        if (effect == null) {
            return favoritesLiveData;
        }
        if (effectListener != null)
            effectListener.onFavoriteAdded(effect);
        // Inserting at index 0 keeps the newest favorite at the head of the list.
        favorites.add(0, effect);
        favoritesLiveData.setValue(LiveDataWrapper.createSuccessLiveData(LiveDataWrapper.STATUS.SUCCESS, favorites));

        return favoritesLiveData;
    }

    public LiveData<LiveDataWrapper<List<Effect>>> removeFavorite(@Nullable Effect effect) {
        if (effect == null) {
            return favoritesLiveData;
        }
        // Removing an effect that is not in the list still republishes the unchanged list.
        if (favorites.contains(effect)) {
            favorites.remove(effect);
        }
        favoritesLiveData.setValue(LiveDataWrapper.createSuccessLiveData(LiveDataWrapper.STATUS.SUCCESS, favorites));
        return favoritesLiveData;
    }

    public LiveData<LiveDataWrapper<List<Effect>>> loadFavorites(@NonNull EffectPlatform effectPlatform, String panel) {
        fetchFavorites(effectPlatform, panel);
        return favoritesLiveData;
    }

    private void fetchFavorites(EffectPlatform effectPlatform, String  panel) {
        effectPlatform.fetchFavoriteList(panel, new IFetchFavoriteList() {
            @Override
            public void a(List<Effect> list, String s) {
                // The fetched list replaces the local one, so later add and remove calls edit the
                // server result directly.
                favorites = list;
                favoritesLiveData.setValue(LiveDataWrapper.createSuccessLiveData(LiveDataWrapper.STATUS.SUCCESS, list));
            }

            @Override
            public void a(ExceptionResult exceptionResult) {
                favoritesLiveData.setValue(LiveDataWrapper.createErrorLiveData(LiveDataWrapper.STATUS.ERROR, exceptionResult.b()));
            }
        });
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        effectListener = null;
    }




    public interface FavoriteEffectListener {
        void onFavoriteAdded(@NonNull Effect effect);
    }
}
