/*
 * Connects the fragment's edit field and two layouts to the inflated layout and routes its close
 * and confirm buttons into one onClick, which tells them apart by view id. Each lookup is
 * required, so a missing id or a wrong view type fails while the binding is built. The two button
 * views are kept so that unbind can clear their listeners. unbind nulls the fields and the target,
 * so a second call throws.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class InformationCollectionFragment_ViewBinding<T extends InformationCollectionFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View closeView;

  private View confirmView;

  @UiThread
  public InformationCollectionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, so a failure message shows which binding broke.
    target.fragmentInformationCollectEdit = Utils.findRequiredViewAsType(source, R.id.fragment_information_collect_edit, "field 'fragmentInformationCollectEdit'", EditText.class);
    target.fragmentInformationCollectInputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_information_collect_input_layout, "field 'fragmentInformationCollectInputLayout'", LinearLayout.class);
    target.fragmentInformationThanksLayout = Utils.findRequiredViewAsType(source, R.id.fragment_information_thanks_layout, "field 'fragmentInformationThanksLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_information_collect_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops repeat clicks that come in quick succession, such as a double
    // tap on confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_information_collect_confirm, "method 'onClick'");
    confirmView = view;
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
    // target is set to null at the end of unbind, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentInformationCollectEdit = null;
    target.fragmentInformationCollectInputLayout = null;
    target.fragmentInformationThanksLayout = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the target.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
