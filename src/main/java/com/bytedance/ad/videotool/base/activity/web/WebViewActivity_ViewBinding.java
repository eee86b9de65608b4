/*
 * Binds required views from the inflated layout into a WebViewActivity's fields and routes header
 * back clicks to target.onClick. Each lookup throws if the id is missing or the view has the wrong
 * type. unbind clears the fields and the listener, and may run only once.
 */
package com.bytedance.ad.videotool.base.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View headerBackView;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.videoPlayRootLayout = Utils.findRequiredViewAsType(source, R.id.video_play_root, "field 'videoPlayRootLayout'", FrameLayout.class);
    target.webActivityWebview = Utils.findRequiredViewAsType(source, R.id.web_activity_webview, "field 'webActivityWebview'", WebView.class);
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.web_activity_loading_state, "field 'reminderLayout'", ReminderLayout.class);
    target.webViewRootLayout = Utils.findRequiredViewAsType(source, R.id.webview_root_layout, "field 'webViewRootLayout'", LinearLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
    headerBackView = Utils.findRequiredView(source, R.id.web_activity_header_back, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onClick only once.
    headerBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoPlayRootLayout = null;
    target.webActivityWebview = null;
    target.reminderLayout = null;
    target.webViewRootLayout = null;
    target.titleTV = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;

    this.target = null;
  }
}
