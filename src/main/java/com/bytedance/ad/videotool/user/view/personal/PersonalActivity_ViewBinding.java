/*
 * Connects PersonalActivity's five view fields to the views in its layout and forwards a click on
 * any of them to the activity's onClick. For each id, the constructor finds the view, casts it to
 * the field's type, stores it both in the activity field and in a private reference, and installs
 * a debounced click listener. unbind undoes this by clearing the fields and listeners, so neither
 * the views nor the listeners keep the activity. unbind marks itself done by nulling target, so it
 * can succeed only once.
 */
package com.bytedance.ad.videotool.user.view.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalActivity_ViewBinding<T extends PersonalActivity> implements Unbinder {
  /**
   * A null value means unbind has already run, and a second call then throws.
   */
  protected T target;

  /**
   * A private reference is kept for each clickable view because unbind nulls the activity's fields
   * before it removes the listeners.
   */
  private View backView;

  private View headView;

  private View headModifyView;

  private View nicknameView;

  private View nicknameModifyView;

  @UiThread
  public PersonalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.activity_personal_backIV, "field 'backIV' and method 'onClick'");
    // castView checks that the found view is of the field's declared type before assigning it.
    target.backIV = Utils.castView(view, R.id.activity_personal_backIV, "field 'backIV'", ImageView.class);
    backView = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled, so one double tap cannot route twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_personal_headIV, "field 'headIV' and method 'onClick'");
    target.headIV = Utils.castView(view, R.id.activity_personal_headIV, "field 'headIV'", SimpleDraweeView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_personal_headModifyIV, "field 'headModifyIV' and method 'onClick'");
    target.headModifyIV = Utils.castView(view, R.id.activity_personal_headModifyIV, "field 'headModifyIV'", ImageView.class);
    headModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_personal_nicknameTV, "field 'nicknameTV' and method 'onClick'");
    target.nicknameTV = Utils.castView(view, R.id.activity_personal_nicknameTV, "field 'nicknameTV'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_personal_nicknameModifyIV, "field 'nicknameModifyIV' and method 'onClick'");
    target.nicknameModifyIV = Utils.castView(view, R.id.activity_personal_nicknameModifyIV, "field 'nicknameModifyIV'", ImageView.class);
    nicknameModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a double release, which would otherwise fail later on the already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first; the listeners are still reachable through the private references
    // below.
    target.backIV = null;
    target.headIV = null;
    target.headModifyIV = null;
    target.nicknameTV = null;
    target.nicknameModifyIV = null;

    // Removing each listener drops the anonymous listener's hold on target, then the private
    // reference itself is cleared.
    backView.setOnClickListener(null);
    backView = null;
    headView.setOnClickListener(null);
    headView = null;
    headModifyView.setOnClickListener(null);
    headModifyView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    nicknameModifyView.setOnClickListener(null);
    nicknameModifyView = null;

    this.target = null;
  }
}
