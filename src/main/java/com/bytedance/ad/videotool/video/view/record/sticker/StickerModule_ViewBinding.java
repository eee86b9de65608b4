/*
 * Binds StickerModule's views for ButterKnife: the constructor finds iv_tool and tv_tool_name in
 * source, stores them in the target's fields and sends clicks on iv_tool to target.onClick. unbind
 * clears those fields and the click listener, and can be called only once.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class StickerModule_ViewBinding<T extends StickerModule> implements Unbinder {
  protected T target;

  private View toolClickView;

  @UiThread
  public StickerModule_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if iv_tool is absent from source; the string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_tool, "field 'toolView' and method 'onClick'");
    target.toolView = Utils.castView(view, R.id.iv_tool, "field 'toolView'", RemoteImageView.class);
    // Kept so unbind can remove the click listener.
    toolClickView = view;
    // The debouncing listener collapses rapid repeated clicks into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.toolName = Utils.findRequiredViewAsType(source, R.id.tv_tool_name, "field 'toolName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolView = null;
    target.toolName = null;

    toolClickView.setOnClickListener(null);
    toolClickView = null;

    this.target = null;
  }
}
