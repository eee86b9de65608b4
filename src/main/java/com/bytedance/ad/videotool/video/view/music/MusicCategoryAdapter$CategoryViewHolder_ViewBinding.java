/*
 * Looks up the cover image and the card root of one category item view, stores them in the view
 * holder's fields, and clears them again in unbind.
 */
package com.bytedance.ad.videotool.video.view.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meetsl.scardview.SCardView;

public class MusicCategoryAdapter$CategoryViewHolder_ViewBinding<T extends MusicCategoryAdapter.CategoryViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public MusicCategoryAdapter$CategoryViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.coverIV = Utils.findRequiredViewAsType(source, R.id.view_music_category_item_coverIV, "field 'coverIV'", SimpleDraweeView.class);
        target.sCardView = Utils.findRequiredViewAsType(source, R.id.view_music_category_item_rootLayout, "field 'sCardView'", SCardView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call sets target to null;
        // findRequiredViewAsType likewise throws if either id is missing or has another view type.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.coverIV = null;
        target.sCardView = null;

        this.target = null;
    }
}
