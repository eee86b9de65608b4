/*
 * Fills CollectArticleFragment's four view fields from the inflated root by id, throwing if a view
 * is missing or has the wrong type, and clears them on unbind. The binding holds its target only
 * until unbind, so a second unbind throws IllegalStateException.
 */
package com.bytedance.ad.videotool.user.view.collect.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;

public class CollectArticleFragment_ViewBinding<T extends CollectArticleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectArticleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_article_favorite_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_article_favorite_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.reminderlayout = Utils.findRequiredViewAsType(source, R.id.fragment_article_favorite_reminderlayout, "field 'reminderlayout'", ReminderLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_article_favorite_loading_layout, "field 'loadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's view references; the fragment's null checks on these fields guard any
    // code that runs after this.
    target.swipeRefreshLayout = null;
    target.recyclerview = null;
    target.reminderlayout = null;
    target.loadingLayout = null;

    // Nulling target is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
