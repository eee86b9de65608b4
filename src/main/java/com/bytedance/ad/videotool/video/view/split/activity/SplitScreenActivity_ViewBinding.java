/*
 * Binds the split-screen activity's views with ButterKnife. The constructor looks each view up by
 * ID in the source view, casts it to its expected widget type and stores it in the activity's
 * fields. For the clickable ones it routes clicks to the activity's single onClick(View).
 * Clickable views are also kept in this class's own fields so that unbind can take their listeners
 * off later. The constructor runs once after the layout exists, and unbind runs once when the
 * views are done with; a second unbind throws.
 */
package com.bytedance.ad.videotool.video.view.split.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.video.R;

public class SplitScreenActivity_ViewBinding<T extends SplitScreenActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are already cleared,
   * which unbind checks first.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener; the same view is also held in
   * target.backTV, and the six fields below follow the same pattern.
   */
  private View viewActivitySplitScreenBackTV;

  private View viewActivitySplitScreenPlayIV;

  private View viewActivitySplitScreenUndoIV;

  private View viewActivitySplitScreenTabVerticalTab;

  private View viewActivitySplitScreenTabHorizontalTab;

  private View viewActivitySplitScreenSaveTV;

  private View viewActivitySplitScreenFullscreen;

  @UiThread
  public SplitScreenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the layout has
    // no view with the ID, so a missing view fails here rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.activity_split_screen_backTV, "field 'backTV' and method 'onClick'");
    // castView throws IllegalStateException when the view is not an ImageView, so changing the
    // widget in the layout means changing the activity's field type too.
    target.backTV = Utils.castView(view, R.id.activity_split_screen_backTV, "field 'backTV'", ImageView.class);
    viewActivitySplitScreenBackTV = view;
    // The debouncing listener drops clicks that arrive too soon after the previous one; onClick
    // tells the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_split_screen_playIV, "field 'playIV' and method 'onClick'");
    target.playIV = Utils.castView(view, R.id.activity_split_screen_playIV, "field 'playIV'", ImageView.class);
    viewActivitySplitScreenPlayIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_split_screen_undoIV, "field 'undoIV' and method 'onClick'");
    // The cast is to SelectedImageView, so the layout must declare that class for this view.
    target.undoIV = Utils.castView(view, R.id.activity_split_screen_undoIV, "field 'undoIV'", SelectedImageView.class);
    viewActivitySplitScreenUndoIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_split_screen_saveTV, "field 'screenSaveTV' and method 'onClick'");
    target.screenSaveTV = Utils.castView(view, R.id.activity_split_screen_saveTV, "field 'screenSaveTV'", TextView.class);
    viewActivitySplitScreenSaveTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_split_screen_fullscreen, "field 'fullscreen' and method 'onClick'");
    target.fullscreen = Utils.castView(view, R.id.activity_split_screen_fullscreen, "field 'fullscreen'", ImageView.class);
    viewActivitySplitScreenFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views take no clicks, so they are found and cast in one call and get no field of
    // their own here.
    target.totalTimeTV = Utils.findRequiredViewAsType(source, R.id.activity_split_screen_totalTimeTV, "field 'totalTimeTV'", TextView.class);
    target.splitEditContainerLayout = Utils.findRequiredViewAsType(source, R.id.activity_split_screen_splitEditContainerLayout, "field 'splitEditContainerLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_split_screen_tab_verticalTab, "field 'verticalTab' and method 'onClick'");
    target.verticalTab = Utils.castView(view, R.id.activity_split_screen_tab_verticalTab, "field 'verticalTab'", FrameLayout.class);
    viewActivitySplitScreenTabVerticalTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_split_screen_tab_horizontalTab, "field 'horizontalTab' and method 'onClick'");
    target.horizontalTab = Utils.castView(view, R.id.activity_split_screen_tab_horizontalTab, "field 'horizontalTab'", FrameLayout.class);
    viewActivitySplitScreenTabHorizontalTab = view;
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
    // A second unbind fails loudly here instead of calling into the already nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets the views be released even if the activity object lives
    // on.
    target.backTV = null;
    target.playIV = null;
    target.undoIV = null;
    target.screenSaveTV = null;
    target.fullscreen = null;
    target.totalTimeTV = null;
    target.splitEditContainerLayout = null;
    target.verticalTab = null;
    target.horizontalTab = null;

    // Each listener captured target, so removing it breaks the path from the view back to the
    // activity; the field is then nulled so this binding holds nothing either.
    viewActivitySplitScreenBackTV.setOnClickListener(null);
    viewActivitySplitScreenBackTV = null;
    viewActivitySplitScreenPlayIV.setOnClickListener(null);
    viewActivitySplitScreenPlayIV = null;
    viewActivitySplitScreenUndoIV.setOnClickListener(null);
    viewActivitySplitScreenUndoIV = null;
    viewActivitySplitScreenTabVerticalTab.setOnClickListener(null);
    viewActivitySplitScreenTabVerticalTab = null;
    viewActivitySplitScreenTabHorizontalTab.setOnClickListener(null);
    viewActivitySplitScreenTabHorizontalTab = null;
    viewActivitySplitScreenSaveTV.setOnClickListener(null);
    viewActivitySplitScreenSaveTV = null;
    viewActivitySplitScreenFullscreen.setOnClickListener(null);
    viewActivitySplitScreenFullscreen = null;

    // Nulled last, because it is what the check at the top of unbind reads.
    this.target = null;
  }
}
