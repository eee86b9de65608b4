/*
 * No-op View: every callback has an empty body, so a subclass can override only the outcomes it
 * needs and let the rest do nothing.
 */
package com.bytedance.ad.videotool.base.favorite;

public class DefaultFavoriteView implements IFavoriteContract.View {

    @Override
    public void showFavoriteState(String id, boolean isFav) {

    }

    @Override
    public void onFavoriteSuccess(String id) {

    }

    @Override
    public void showFavoriteStateError(String id, String error) {

    }

    @Override
    public void onCancelFavoriteSuccess(String id) {

    }

    @Override
    public void onFavoriteError(String id, String error) {

    }

    @Override
    public void onCancelFavoriteError(String id, String error) {

    }
}
