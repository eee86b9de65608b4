/*
 * Assigns four views of the privacy agreement layout, looked up by id and cast to their declared
 * types, to the fragment's fields. unbind sets them back to null. It may be called only once,
 * because a second call throws, and a missing id or wrong type fails during construction.
 */
package com.bytedance.ad.videotool.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.ui.CheckableImageView;

public class PrivacyAgreementFragment_ViewBinding<T extends PrivacyAgreementFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PrivacyAgreementFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.privacyAgreementContent = Utils.findRequiredViewAsType(source, R.id.privacy_agreement_content, "field 'privacyAgreementContent'", TextView.class);
    target.privacyAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.privacy_agreement_checkbox, "field 'privacyAgreementCheckbox'", CheckableImageView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy_agreement_tip, "field 'privacy'", TextView.class);
    target.privacyAgreementConfirm = Utils.findRequiredViewAsType(source, R.id.privacy_agreement_confirm, "field 'privacyAgreementConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.privacyAgreementContent = null;
    target.privacyAgreementCheckbox = null;
    target.privacy = null;
    target.privacyAgreementConfirm = null;

    // Clearing target marks the binding as released.
    this.target = null;
  }
}
