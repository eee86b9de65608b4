/*
 * Adds a checked flag to an ImageView. The flag is merged into the drawable state so a src
 * selector can react, and setChecked also invalidates because the fallback drawing depends on it.
 * When no drawable is set, onMeasure sizes the view to a 20 dp box plus padding and onDraw strokes
 * that box, filling it when checked. With a drawable set, both defer to ImageView.
 */
package com.bytedance.ad.videotool.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * An ImageView with a checked state: a src selector with state_checked shows it. Clicks do not
 * toggle it; the owner calls setChecked(). Without a src it draws a plain box, filled when checked.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxPaint.setColor(Color.parseColor("#FE2C55"));
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            // Needed as well as refreshDrawableState, because the fallback box reads checked
            // directly in onDraw.
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int box = (int) (20 * getResources().getDisplayMetrics().density);
        // At density 2 with no padding this asks for 40 x 40 px, which the measure specs may still
        // override.
        setMeasuredDimension(resolveSize(box + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(box + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            // Insets by the full stroke width, e.g. 4 px at density 2, to keep the stroke inside
            // the padded area.
            float inset = boxPaint.getStrokeWidth();
            boxPaint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawRect(getPaddingLeft() + inset, getPaddingTop() + inset,
                    getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset, boxPaint);
        }
    }
}
