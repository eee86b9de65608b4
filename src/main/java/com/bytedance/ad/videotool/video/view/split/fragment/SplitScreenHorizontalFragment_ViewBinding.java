/*
 * Binds the horizontal split-screen fragment's views with ButterKnife. Each view is looked up by
 * ID in the source view, cast to its expected type and stored on the fragment. Only the three
 * layout-type choices take clicks, and all of them are routed to the fragment's single
 * onClick(View). Only those three are kept in this class's fields, so that unbind can remove their
 * listeners. unbind nulls every bound field and may be called once per binding; a second call
 * throws.
 */
package com.bytedance.ad.videotool.video.view.split.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.meicam.sdk.NvsLiveWindow;

public class SplitScreenHorizontalFragment_ViewBinding<T extends SplitScreenHorizontalFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only for unbind; the same view is also the fragment's TopBottomTypeLayout field.
   */
  private View viewFragmentHorizontalSplitScreen2TopBottom;

  private View viewFragmentHorizontalSplitScreen2LeftRight;

  private View viewFragmentHorizontalSplitScreen2LeftTop;

  @UiThread
  public SplitScreenHorizontalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with this description if the ID is
    // missing or the view is not an NvsLiveWindow.
    target.nvsSurfaceView = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen_surface, "field 'nvsSurfaceView'", NvsLiveWindow.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen_bottomLayout, "field 'bottomLayout'", FrameLayout.class);
    // findRequiredView fails the same way when the ID is absent, and castView fails when the
    // widget class differs, so layout edits must keep these IDs and types.
    view = Utils.findRequiredView(source, R.id.fragment_horizontal_split_screen2_left_right, "field 'leftRightTypeLayout' and method 'onClick'");
    target.leftRightTypeLayout = Utils.castView(view, R.id.fragment_horizontal_split_screen2_left_right, "field 'leftRightTypeLayout'", FrameLayout.class);
    viewFragmentHorizontalSplitScreen2LeftRight = view;
    // The debouncing listener drops clicks arriving too soon after the previous one; onClick tells
    // the three choices apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The containers and selection marks take no clicks, so they get no field here and unbind only
    // nulls them on the fragment.
    target.layerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen_layerLayout, "field 'layerLayout'", FrameLayout.class);
    target.split2Layout = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen2_split_2, "field 'split2Layout'", LinearLayout.class);
    target.split3Layout = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen2_split_3, "field 'split3Layout'", FrameLayout.class);
    target.leftRightTypeSelectIV = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen2_left_right_IV, "field 'leftRightTypeSelectIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_horizontal_split_screen2_top_bottom, "field 'TopBottomTypeLayout' and method 'onClick'");
    target.TopBottomTypeLayout = Utils.castView(view, R.id.fragment_horizontal_split_screen2_top_bottom, "field 'TopBottomTypeLayout'", FrameLayout.class);
    viewFragmentHorizontalSplitScreen2TopBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topBottomTypeSelectIV = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen2_top_bottom_IV, "field 'topBottomTypeSelectIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_horizontal_split_screen2_left_top, "field 'leftTopTypeLayout' and method 'onClick'");
    target.leftTopTypeLayout = Utils.castView(view, R.id.fragment_horizontal_split_screen2_left_top, "field 'leftTopTypeLayout'", FrameLayout.class);
    viewFragmentHorizontalSplitScreen2LeftTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.leftTopTypeSelectIV = Utils.findRequiredViewAsType(source, R.id.fragment_vertical_split_screen2_left_top_IV, "field 'leftTopTypeSelectIV'", ImageView.class);
    target.fragmentVerticalSplitScreen2LeftTopTypeSelectIV = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_split_screen2_left_top_IV, "field 'fragmentVerticalSplitScreen2LeftTopTypeSelectIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call into the already nulled listener
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields lets the views be released once the fragment's view is gone.
    target.nvsSurfaceView = null;
    target.bottomLayout = null;
    target.leftRightTypeLayout = null;
    target.layerLayout = null;
    target.split2Layout = null;
    target.split3Layout = null;
    target.leftRightTypeSelectIV = null;
    target.TopBottomTypeLayout = null;
    target.topBottomTypeSelectIV = null;
    target.leftTopTypeLayout = null;
    target.leftTopTypeSelectIV = null;
    target.fragmentVerticalSplitScreen2LeftTopTypeSelectIV = null;

    // The listeners captured the fragment, so removing them breaks the path from each view back to
    // it.
    viewFragmentHorizontalSplitScreen2TopBottom.setOnClickListener(null);
    viewFragmentHorizontalSplitScreen2TopBottom = null;
    viewFragmentHorizontalSplitScreen2LeftRight.setOnClickListener(null);
    viewFragmentHorizontalSplitScreen2LeftRight = null;
    viewFragmentHorizontalSplitScreen2LeftTop.setOnClickListener(null);
    viewFragmentHorizontalSplitScreen2LeftTop = null;

    // Nulled last, since it is what the check at the top reads.
    this.target = null;
  }
}
