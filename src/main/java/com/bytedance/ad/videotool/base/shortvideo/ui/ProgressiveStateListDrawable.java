/*
 * Draws one wrapped drawable with an opacity chosen from the view state and scaled by any alpha
 * set on the wrapper. onStateChange picks stateAlpha and forwards the state to the wrapped
 * drawable, draw combines both alphas right before drawing, and the Callback methods pass the
 * wrapped drawable's invalidations and scheduling up to this drawable's own host. With a null
 * wrapped drawable nothing is drawn and the intrinsic size is -1.
 */
package com.bytedance.ad.videotool.base.shortvideo.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps a button background and shows its states by opacity: full when enabled, dimmed while
 * pressed, faint when disabled. The wrapped drawable's own states still apply.
 */
public class ProgressiveStateListDrawable extends Drawable implements Drawable.Callback {

    /**
     * Out of 0xFF: pressed is 179, about 70%, and disabled is 102, 40%.
     */
    private static final int ALPHA_PRESSED = 0xB3;
    private static final int ALPHA_DISABLED = 0x66;

    private final Drawable drawable;
    private int stateAlpha = 0xFF;
    /**
     * Set from outside through setAlpha and kept apart from stateAlpha, so a state change never
     * overwrites it.
     */
    private int alpha = 0xFF;

    public ProgressiveStateListDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            // Registering this as the callback lets invalidations and animations of the wrapped
            // drawable reach the view hosting the wrapper.
            drawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            // Applied on every draw since it depends on both values; e.g. pressed (0xB3) with
            // setAlpha(0x80) gives 179 * 128 / 255 = 89 by integer division.
            drawable.setAlpha(stateAlpha * alpha / 0xFF);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public boolean isStateful() {
        // Always true so the view pushes its state here even when the wrapped drawable is not
        // stateful.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A state set without state_enabled counts as disabled, and disabled takes precedence over
        // pressed.
        boolean enabled = false;
        boolean pressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_enabled) {
                enabled = true;
            } else if (s == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        int newAlpha = !enabled ? ALPHA_DISABLED : pressed ? ALPHA_PRESSED : 0xFF;
        boolean changed = newAlpha != stateAlpha;
        stateAlpha = newAlpha;
        if (drawable != null && drawable.isStateful()) {
            // OR-ed so a change in either the wrapper's alpha or the wrapped drawable's state
            // triggers a redraw.
            changed |= drawable.setState(state);
        }
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable != null ? drawable.getPadding(padding) : super.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Translucent because the state alpha is often below full.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
