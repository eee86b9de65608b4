package com.bytedance.ad.videotool.base.behavior;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Utility helper for moving a {@link View} around using {@link ViewCompat#offsetLeftAndRight(View,
 * int)} and {@link ViewCompat#offsetTopAndBottom(View, int)}.
 *
 * <p>Also the setting of absolute offsets (similar to translationX/Y), rather than additive
 * offsets.
 */
public class ViewOffsetHelper {

  private final View view;

  private int topAndBottomOffset;
  private int leftAndRightOffset;

  private int initialTopAndBottomOffset;
  private int initialLeftAndRightOffset;

  public ViewOffsetHelper(View view) {
    this.view = view;
  }

  /**
   * Must run after each layout of the view: layout resets its position, and the stored offsets are
   * reapplied relative to the new one.
   */
  public void onViewLayout() {
    // Now grab the intended top
    initialTopAndBottomOffset = view.getTop();
    initialLeftAndRightOffset = view.getLeft();

    // And offset it as needed
    applyOffsets();
  }

  private void applyOffsets() {
    // Moves by the difference between the wanted offset and the current one, so repeated calls do
    // not accumulate. With top 110, initial 100 and wanted 30, the view moves by 20.
    ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.getTop() - initialTopAndBottomOffset));
    ViewCompat.offsetLeftAndRight(view, leftAndRightOffset - (view.getLeft() - initialLeftAndRightOffset));
  }

  /**
   * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
   *
   * @param offset the offset in pixels to set on the view.
   * @return true if the offset has changed
   */
  public boolean setTopAndBottomOffset(int offset) {
    if (topAndBottomOffset != offset) {
      topAndBottomOffset = offset;
      applyOffsets();
      return true;
    }
    return false;
  }

  /**
   * Set the left and right offset for this {@link ViewOffsetHelper}'s view.
   *
   * @param offset the offset in pixels to set on the view.
   * @return true if the offset has changed
   */
  public boolean setLeftAndRightOffset(int offset) {
    if (leftAndRightOffset != offset) {
      leftAndRightOffset = offset;
      applyOffsets();
      return true;
    }
    return false;
  }
}
