/*
 * Finds the three text views of an advertiser row holder by id in the source view, and clears them
 * again on unbind. The constructor fails through findRequiredViewAsType if any id is missing or
 * its view is not a TextView. unbind may run only once, because a second call finds target null
 * and throws.
 */
package com.bytedance.ad.videotool.base.work.advertisers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;

public class AdvertisterListViewHolder_ViewBinding<T extends AdvertisterListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdvertisterListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.advertiserNameTv = Utils.findRequiredViewAsType(source, R.id.advertiser_name, "field 'advertiserNameTv'", TextView.class);
    target.advertiserIdTv = Utils.findRequiredViewAsType(source, R.id.advertiser_id, "field 'advertiserIdTv'", TextView.class);
    target.advertiserSelf = Utils.findRequiredViewAsType(source, R.id.advertiser_self, "field 'advertiserSelf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.advertiserNameTv = null;
    target.advertiserIdTv = null;
    target.advertiserSelf = null;

    this.target = null;
  }
}
