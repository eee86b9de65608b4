/*
 * Binds the login screen's views to fields of a LoginActivity and sends clicks on ten of those
 * views to the activity's single onClick method. The constructor looks up each view by id in the
 * source view, casts it to the declared widget type and assigns it to the activity's field. For
 * each clickable view it also stores the view in a private field of its own, so that unbind can
 * remove the listener later. unbind reverses all of this. It may run only once per instance,
 * because a second call throws.
 */
package com.bytedance.ad.videotool.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;

/**
 * T can be LoginActivity or any subclass of it, since only the bound fields and onClick are used.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Holds the target while bound and becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * These View fields keep every view that received a click listener, including the back and
   * register views, which have no field on the target, so unbind can reach all ten.
   */
  private View logoView;

  private View emailAgreeView;

  private View forgetPasswordView;

  private View phoneAgreeView;

  private View emailRefreshView;

  private View phoneCaptchaRefreshView;

  private View phoneFetSmsView;

  private View loginBtnView;

  private View backView;

  private View registerView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only to build the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.activity_login_logoIV, "field 'logoIV' and method 'onClick'");
    target.logoIV = Utils.castView(view, R.id.activity_login_logoIV, "field 'logoIV'", ImageView.class);
    logoView = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread has
    // handled the posted re-enable, which stops rapid double taps from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same onClick, so the activity must tell the sources apart by
        // the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_emailAgreeTV, "field 'emailAgreeTV' and method 'onClick'");
    target.emailAgreeTV = Utils.castView(view, R.id.activity_login_emailAgreeTV, "field 'emailAgreeTV'", TextView.class);
    emailAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_forgetPasswordTV, "field 'forgetPasswordTV' and method 'onClick'");
    target.forgetPasswordTV = Utils.castView(view, R.id.activity_login_forgetPasswordTV, "field 'forgetPasswordTV'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_phoneAgreeTV, "field 'phoneAgreeTV' and method 'onClick'");
    target.phoneAgreeTV = Utils.castView(view, R.id.activity_login_phoneAgreeTV, "field 'phoneAgreeTV'", TextView.class);
    phoneAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that have no click handler use findRequiredViewAsType, which does the lookup and the
    // cast in one call and keeps no extra reference.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_emailEditText, "field 'emailEditText'", EditText.class);
    target.emailPasswordEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_emailPasswordEditText, "field 'emailPasswordEditText'", EditText.class);
    target.emailCaptchaEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_email_captchaEditText, "field 'emailCaptchaEditText'", EditText.class);
    target.emailCaptchaIV = Utils.findRequiredViewAsType(source, R.id.activity_login_email_captchaIV, "field 'emailCaptchaIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_login_email_refreshLayout, "field 'emailRefreshLayout' and method 'onClick'");
    target.emailRefreshLayout = Utils.castView(view, R.id.activity_login_email_refreshLayout, "field 'emailRefreshLayout'", FrameLayout.class);
    emailRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_emailLayout, "field 'emailLayout'", LinearLayout.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_phoneEditText, "field 'phoneEditText'", EditText.class);
    target.phoneCaptchaEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_phone_captchaEditText, "field 'phoneCaptchaEditText'", EditText.class);
    target.phoneCaptchaIV = Utils.findRequiredViewAsType(source, R.id.activity_login_phone_captchaIV, "field 'phoneCaptchaIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_login_phone_captchaRefreshIV, "field 'phoneCaptchaRefreshIV' and method 'onClick'");
    // The cast target is FrameLayout, so the view at this id must be a FrameLayout or a subclass,
    // whatever the field name suggests.
    target.phoneCaptchaRefreshIV = Utils.castView(view, R.id.activity_login_phone_captchaRefreshIV, "field 'phoneCaptchaRefreshIV'", FrameLayout.class);
    phoneCaptchaRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneCaptchaLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_phone_captchaLayout, "field 'phoneCaptchaLayout'", FrameLayout.class);
    target.phoneSmsCodeEdit = Utils.findRequiredViewAsType(source, R.id.activity_login_phone_smsCodeEdit, "field 'phoneSmsCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_login_phone_fetchSmsTV, "field 'phoneFetSmsTV' and method 'onClick'");
    target.phoneFetSmsTV = Utils.castView(view, R.id.activity_login_phone_fetchSmsTV, "field 'phoneFetSmsTV'", TextView.class);
    phoneFetSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_phoneLayout, "field 'phoneLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_login_loginBtn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.activity_login_loginBtn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back and register get only a listener and no target field, so the description mentions just
    // the method.
    view = Utils.findRequiredView(source, R.id.activity_login_backIV, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerTV, "method 'onClick'");
    registerView = view;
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
    // A second unbind on the same instance throws here instead of failing on the nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is set to null here, 19 in all, so code in the
    // activity that runs after unbind sees null rather than stale views.
    target.logoIV = null;
    target.emailAgreeTV = null;
    target.forgetPasswordTV = null;
    target.phoneAgreeTV = null;
    target.emailEditText = null;
    target.emailPasswordEditText = null;
    target.emailCaptchaEditText = null;
    target.emailCaptchaIV = null;
    target.emailRefreshLayout = null;
    target.emailLayout = null;
    target.phoneEditText = null;
    target.phoneCaptchaEditText = null;
    target.phoneCaptchaIV = null;
    target.phoneCaptchaRefreshIV = null;
    target.phoneCaptchaLayout = null;
    target.phoneSmsCodeEdit = null;
    target.phoneFetSmsTV = null;
    target.phoneLayout = null;
    target.loginBtn = null;

    // Each listener captures the target, so it is cleared before its view reference is dropped.
    // Otherwise the view would keep the activity reachable.
    logoView.setOnClickListener(null);
    logoView = null;
    emailAgreeView.setOnClickListener(null);
    emailAgreeView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    phoneAgreeView.setOnClickListener(null);
    phoneAgreeView = null;
    emailRefreshView.setOnClickListener(null);
    emailRefreshView = null;
    phoneCaptchaRefreshView.setOnClickListener(null);
    phoneCaptchaRefreshView = null;
    phoneFetSmsView.setOnClickListener(null);
    phoneFetSmsView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    // Clearing target last marks the binding as released for the guard above.
    this.target = null;
  }
}
