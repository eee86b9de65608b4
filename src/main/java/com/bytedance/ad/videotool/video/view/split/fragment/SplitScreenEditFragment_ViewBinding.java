/*
 * Binds the split-screen edit panel's views with ButterKnife. Each view is looked up by ID in the
 * source view, cast to its widget type and stored on the fragment. The replace, zoom, volume,
 * rotate, close and confirm controls route their clicks to the fragment's single onClick(View).
 * Those clickable views are also kept here so that unbind can remove their listeners. unbind nulls
 * every bound field on the fragment and may run only once per binding.
 */
package com.bytedance.ad.videotool.video.view.split.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class SplitScreenEditFragment_ViewBinding<T extends SplitScreenEditFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can detach its click listener, and the six fields below do the same; the
   * fragment keeps its own reference in replaceLayout.
   */
  private View viewFragmentSplitEditReplaceLayout;

  private View viewFragmentSplitEditZoomInLayout;

  private View viewFragmentSplitEditZoomOutLayout;

  private View viewFragmentSplitEditVolumeOffLayout;

  private View viewFragmentSplitEditRotateLayout;

  private View viewFragmentSplitEditCloseIV;

  private View viewFragmentSplitEditSureIV;

  @UiThread
  public SplitScreenEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call, throwing IllegalStateException with this
    // description if the ID is absent or the view is not a FrameLayout.
    target.rootFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_split_edit_rootFL, "field 'rootFrameLayout'", FrameLayout.class);
    // findRequiredView throws when the ID is missing from the inflated layout, so renaming an ID
    // there breaks binding at this point.
    view = Utils.findRequiredView(source, R.id.fragment_split_edit_replaceLayout, "field 'replaceLayout' and method 'onClick'");
    // castView throws IllegalStateException if the view is not a LinearLayout, so the layout
    // widget and the fragment's field type must change together.
    target.replaceLayout = Utils.castView(view, R.id.fragment_split_edit_replaceLayout, "field 'replaceLayout'", LinearLayout.class);
    viewFragmentSplitEditReplaceLayout = view;
    // Debounced so that rapid repeat taps don't reach onClick twice; onClick distinguishes the
    // seven controls by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_split_edit_zoomInLayout, "field 'zoomInLayout' and method 'onClick'");
    target.zoomInLayout = Utils.castView(view, R.id.fragment_split_edit_zoomInLayout, "field 'zoomInLayout'", LinearLayout.class);
    viewFragmentSplitEditZoomInLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_split_edit_zoomOutLayout, "field 'zoomOutLayout' and method 'onClick'");
    target.zoomOutLayout = Utils.castView(view, R.id.fragment_split_edit_zoomOutLayout, "field 'zoomOutLayout'", LinearLayout.class);
    viewFragmentSplitEditZoomOutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_split_edit_volumeOffLayout, "field 'volumeOffLayout' and method 'onClick'");
    target.volumeOffLayout = Utils.castView(view, R.id.fragment_split_edit_volumeOffLayout, "field 'volumeOffLayout'", LinearLayout.class);
    viewFragmentSplitEditVolumeOffLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // volumeTV only displays text and takes no clicks, so it has no listener and no field here.
    target.volumeTV = Utils.findRequiredViewAsType(source, R.id.fragment_split_edit_volumeTV, "field 'volumeTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_split_edit_rotateLayout, "field 'rotateLayout' and method 'onClick'");
    target.rotateLayout = Utils.castView(view, R.id.fragment_split_edit_rotateLayout, "field 'rotateLayout'", LinearLayout.class);
    viewFragmentSplitEditRotateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_split_edit_closeIV, "field 'closeIV' and method 'onClick'");
    target.closeIV = Utils.castView(view, R.id.fragment_split_edit_closeIV, "field 'closeIV'", ImageView.class);
    viewFragmentSplitEditCloseIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_split_edit_sureIV, "field 'sureIV' and method 'onClick'");
    target.sureIV = Utils.castView(view, R.id.fragment_split_edit_sureIV, "field 'sureIV'", ImageView.class);
    viewFragmentSplitEditSureIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here rather than failing on the nulled listener fields further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's references lets its views be collected after the fragment's view is
    // destroyed.
    target.rootFrameLayout = null;
    target.replaceLayout = null;
    target.zoomInLayout = null;
    target.zoomOutLayout = null;
    target.volumeOffLayout = null;
    target.volumeTV = null;
    target.rotateLayout = null;
    target.closeIV = null;
    target.sureIV = null;

    // Each listener captured the fragment, so removing it breaks the reference from the view back
    // to the fragment before this binding drops the view.
    viewFragmentSplitEditReplaceLayout.setOnClickListener(null);
    viewFragmentSplitEditReplaceLayout = null;
    viewFragmentSplitEditZoomInLayout.setOnClickListener(null);
    viewFragmentSplitEditZoomInLayout = null;
    viewFragmentSplitEditZoomOutLayout.setOnClickListener(null);
    viewFragmentSplitEditZoomOutLayout = null;
    viewFragmentSplitEditVolumeOffLayout.setOnClickListener(null);
    viewFragmentSplitEditVolumeOffLayout = null;
    viewFragmentSplitEditRotateLayout.setOnClickListener(null);
    viewFragmentSplitEditRotateLayout = null;
    viewFragmentSplitEditCloseIV.setOnClickListener(null);
    viewFragmentSplitEditCloseIV = null;
    viewFragmentSplitEditSureIV.setOnClickListener(null);
    viewFragmentSplitEditSureIV = null;

    // Cleared last, since it is the marker the check at the top reads.
    this.target = null;
  }
}
