/*
 * Keeps a checked flag that is merged into the drawable state, so state_checked selectors on the
 * layout follow it. A tap runs performClick, which toggles the flag, tells the listener the new
 * value and then runs the normal click handling. setChecked only refreshes the drawable state when
 * the value actually changes.
 */
package com.bytedance.ad.videotool.base.ui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A ConstraintLayout row that a tap checks or unchecks; children see state_checked. The listener
 * hears the taps only: setChecked() from code is silent.
 */
public class CheckableConstraintLayout extends ConstraintLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public CheckableConstraintLayout(Context context) {
        this(context, null);
    }

    public CheckableConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the layout take taps even without an OnClickListener, so performClick runs.
        setClickable(true);
    }

    public void setOnCheckChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        if (onCheckedChangeListener != null) {
            // Called after toggle, so the listener receives the new state.
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
        // Still runs any OnClickListener set through View.
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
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
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }
}
