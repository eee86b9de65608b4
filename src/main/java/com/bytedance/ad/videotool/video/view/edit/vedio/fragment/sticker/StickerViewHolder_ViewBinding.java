/*
 * Binds the add layout and image views of a sticker list item into a StickerViewHolder's fields by
 * id, and nulls them again on unbind.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerViewHolder_ViewBinding<T extends StickerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StickerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A required view: the lookup throws if the id is absent from the view tree or the view has
    // another type.
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.item_sticker_add_layout, "field 'addLayout'", LinearLayout.class);
    target.imageIV = Utils.findRequiredViewAsType(source, R.id.item_sticker_image, "field 'imageIV'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addLayout = null;
    target.imageIV = null;

    this.target = null;
  }
}
