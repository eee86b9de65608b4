/*
 * Binds VideoEditActivity's views from its inflated layout into the activity's fields and sends
 * clicks on thirteen of them to the activity's onClick(View). Every lookup is required, so the
 * constructor throws if an id is missing or its view has another type. Each clickable view is also
 * kept in a private field so that unbind() can detach its listener. unbind() then nulls the
 * activity's fields and the target, after which the binding can't be used again.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.widget.sticker.YPStickerLayout;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Generic over T so a subclass of VideoEditActivity can reuse this binding; the fields it writes
 * are assigned directly, so they must be visible from this package.
 */
public class VideoEditActivity_ViewBinding<T extends VideoEditActivity> implements Unbinder {
  /**
   * Cleared by unbind(); a null target marks a binding that was already released.
   */
  protected T target;

  /**
   * These thirteen fields hold the clickable views apart from the activity's fields, so unbind()
   * can still reach them to remove listeners after the activity's references are nulled.
   */
  private View viewActivityVideoEditTabEditLayout;

  private View viewActivityVideoEditTabMusicLayout;

  private View viewActivityVideoEditTabTransLayout;

  private View viewActivityVideoEditTabStickerLayout;

  private View viewActivityVideoEditTabEffectLayout;

  private View viewActivityVideoEditTabFilterLayout;

  private View viewActivityVideoEditTabTextLayout;

  private View viewActivityVideoEditBackTV;

  private View viewActivityVideoEditTabThemeLayout;

  private View viewActivityVideoEditSaveTV;

  private View viewActivityVideoEditPauseIV;

  private View viewActivityVideoEditFullscreen;

  private View viewActivityVideoEditUndoIV;

  /**
   * findRequiredView throws IllegalStateException, quoting the description string, when the id is
   * missing from source, and castView throws when the view has the wrong class. A layout change
   * therefore fails here instead of as a later NullPointerException.
   */
  @UiThread
  public VideoEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's debouncing drops any click that comes before the re-enable post of the
    // previous debounced click runs, across all such views, so a quick double tap on undo reaches
    // onClick once.
    view = Utils.findRequiredView(source, R.id.activity_video_edit_undoIV, "field 'undoIV' and method 'onClick'");
    target.undoIV = Utils.castView(view, R.id.activity_video_edit_undoIV, "field 'undoIV'", SelectedImageView.class);
    viewActivityVideoEditUndoIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, so the activity tells the views apart by p0's id.
        target.onClick(p0);
      }
    });
    // Views without a listener use findRequiredViewAsType, which looks up and casts in one step
    // and keeps no extra reference here.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_surfaceView, "field 'surfaceView'", NvsLiveWindow.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_containerLayout, "field 'containerLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_video_edit_fullscreen, "field 'fullscreen' and method 'onClick'");
    target.fullscreen = Utils.castView(view, R.id.activity_video_edit_fullscreen, "field 'fullscreen'", SelectedImageView.class);
    viewActivityVideoEditFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The eight tab red views are plain Views with no click handling; this binding only looks them
    // up.
    target.editRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_editRedView, "field 'editRedView'", View.class);
    target.musicRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_musicRedView, "field 'musicRedView'", View.class);
    target.templateRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_templateRedView, "field 'templateRedView'", View.class);
    target.transRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_transRedView, "field 'transRedView'", View.class);
    target.effectRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_effectRedView, "field 'effectRedView'", View.class);
    target.stickerRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_stickerRedView, "field 'stickerRedView'", View.class);
    target.filterRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_filterRedView, "field 'filterRedView'", View.class);
    target.textRedView = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_tab_textRedView, "field 'textRedView'", View.class);
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_editLayout, "field 'tabEditLayout' and method 'onClick'");
    target.tabEditLayout = Utils.castView(view, R.id.activity_video_edit_tab_editLayout, "field 'tabEditLayout'", FrameLayout.class);
    viewActivityVideoEditTabEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_musicLayout, "field 'tabMusicLayout' and method 'onClick'");
    target.tabMusicLayout = Utils.castView(view, R.id.activity_video_edit_tab_musicLayout, "field 'tabMusicLayout'", FrameLayout.class);
    viewActivityVideoEditTabMusicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_transLayout, "field 'tabTransLayout' and method 'onClick'");
    target.tabTransLayout = Utils.castView(view, R.id.activity_video_edit_tab_transLayout, "field 'tabTransLayout'", FrameLayout.class);
    viewActivityVideoEditTabTransLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // navigation_container is the one id bound here without the activity_video_edit_ prefix.
    target.navigationLayout = Utils.findRequiredViewAsType(source, R.id.navigation_container, "field 'navigationLayout'", FrameLayout.class);
    // Bound as YPStickerLayout, so a layout that declares another class at this id fails the cast
    // here.
    target.stickerLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_stickerLayout, "field 'stickerLayout'", YPStickerLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_effectLayout, "field 'tabEffectLayout' and method 'onClick'");
    target.tabEffectLayout = Utils.castView(view, R.id.activity_video_edit_tab_effectLayout, "field 'tabEffectLayout'", FrameLayout.class);
    viewActivityVideoEditTabEffectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_filterLayout, "field 'tabFilterLayout' and method 'onClick'");
    target.tabFilterLayout = Utils.castView(view, R.id.activity_video_edit_tab_filterLayout, "field 'tabFilterLayout'", FrameLayout.class);
    viewActivityVideoEditTabFilterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id ending in tab_textLayout fills the field tabTitleLayout; the two names differ but
    // refer to one view.
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_textLayout, "field 'tabTitleLayout' and method 'onClick'");
    target.tabTitleLayout = Utils.castView(view, R.id.activity_video_edit_tab_textLayout, "field 'tabTitleLayout'", FrameLayout.class);
    viewActivityVideoEditTabTextLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_stickerLayout, "field 'tabStickerLayout' and method 'onClick'");
    target.tabStickerLayout = Utils.castView(view, R.id.activity_video_edit_tab_stickerLayout, "field 'tabStickerLayout'", FrameLayout.class);
    viewActivityVideoEditTabStickerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_edit_tab_themeLayout, "field 'tabThemeLayout' and method 'onClick'");
    target.tabThemeLayout = Utils.castView(view, R.id.activity_video_edit_tab_themeLayout, "field 'tabThemeLayout'", FrameLayout.class);
    viewActivityVideoEditTabThemeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_operate, "field 'operateLayout'", FrameLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_scrollLayout, "field 'scrollLayout'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.activity_video_edit_backTV, "field 'backTV' and method 'onClick'");
    target.backTV = Utils.castView(view, R.id.activity_video_edit_backTV, "field 'backTV'", ImageView.class);
    viewActivityVideoEditBackTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_edit_saveTV, "field 'saveTV' and method 'onClick'");
    target.saveTV = Utils.castView(view, R.id.activity_video_edit_saveTV, "field 'saveTV'", TextView.class);
    viewActivityVideoEditSaveTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_edit_pauseIV, "field 'pauseIV' and method 'onClick'");
    target.pauseIV = Utils.castView(view, R.id.activity_video_edit_pauseIV, "field 'pauseIV'", ImageView.class);
    viewActivityVideoEditPauseIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_timeTV, "field 'timeTV'", TextView.class);
    // constraintLayout is the view with the mainLayout id and the last required lookup.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_edit_mainLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws rather than doing nothing, since this.target is null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields lets the views be collected even if the activity object
    // outlives its layout; activity code that touches them after unbind() gets a
    // NullPointerException.
    target.undoIV = null;
    target.surfaceView = null;
    target.containerLayout = null;
    target.fullscreen = null;
    target.editRedView = null;
    target.musicRedView = null;
    target.templateRedView = null;
    target.transRedView = null;
    target.effectRedView = null;
    target.stickerRedView = null;
    target.filterRedView = null;
    target.textRedView = null;
    target.tabEditLayout = null;
    target.tabMusicLayout = null;
    target.tabTransLayout = null;
    target.navigationLayout = null;
    target.stickerLayout = null;
    target.tabEffectLayout = null;
    target.tabFilterLayout = null;
    target.tabTitleLayout = null;
    target.tabStickerLayout = null;
    target.tabThemeLayout = null;
    target.operateLayout = null;
    target.scrollLayout = null;
    target.backTV = null;
    target.saveTV = null;
    target.pauseIV = null;
    target.timeTV = null;
    target.constraintLayout = null;

    // Detaching the listeners drops the anonymous classes' hold on target, which each one captured
    // through the final constructor parameter.
    viewActivityVideoEditTabEditLayout.setOnClickListener(null);
    viewActivityVideoEditTabEditLayout = null;
    viewActivityVideoEditTabMusicLayout.setOnClickListener(null);
    viewActivityVideoEditTabMusicLayout = null;
    viewActivityVideoEditTabTransLayout.setOnClickListener(null);
    viewActivityVideoEditTabTransLayout = null;
    viewActivityVideoEditTabStickerLayout.setOnClickListener(null);
    viewActivityVideoEditTabStickerLayout = null;
    viewActivityVideoEditTabEffectLayout.setOnClickListener(null);
    viewActivityVideoEditTabEffectLayout = null;
    viewActivityVideoEditTabFilterLayout.setOnClickListener(null);
    viewActivityVideoEditTabFilterLayout = null;
    viewActivityVideoEditTabTextLayout.setOnClickListener(null);
    viewActivityVideoEditTabTextLayout = null;
    viewActivityVideoEditBackTV.setOnClickListener(null);
    viewActivityVideoEditBackTV = null;
    viewActivityVideoEditTabThemeLayout.setOnClickListener(null);
    viewActivityVideoEditTabThemeLayout = null;
    viewActivityVideoEditSaveTV.setOnClickListener(null);
    viewActivityVideoEditSaveTV = null;
    viewActivityVideoEditPauseIV.setOnClickListener(null);
    viewActivityVideoEditPauseIV = null;
    viewActivityVideoEditFullscreen.setOnClickListener(null);
    viewActivityVideoEditFullscreen = null;
    viewActivityVideoEditUndoIV.setOnClickListener(null);
    viewActivityVideoEditUndoIV = null;

    // Cleared last, after every use of the local copy, so the null check above guards any later
    // call.
    this.target = null;
  }
}
