/*
 * Adds a progress bar and a hint text, both centred in the same spot. setState shows one of them
 * or hides the whole layout. The constructor starts in the loading state, so the spinner shows
 * until the owner calls setState.
 */
package com.bytedance.ad.videotool.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.R;

/**
 * Covers the comment list while it has nothing to show. setState: 0 content (hidden), 1 loading,
 * 2 load failed, 3 no comments.
 */
public class CommentLoadingLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    private final ProgressBar progressBar;
    private final TextView hintView;

    public CommentLoadingLayout(Context context) {
        this(context, null);
    }

    public CommentLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#99FFFFFF"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Both children share the centre, and setState keeps only one of them visible at a time.
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setState(STATE_LOADING);
    }

    /**
     * Each visible case sets both children's visibility, so states can follow each other in any
     * order.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                hintView.setVisibility(GONE);
                break;
            case STATE_ERROR:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                hintView.setVisibility(VISIBLE);
                // The hint text comes from string resources, so the same TextView serves both the
                // error and the empty state.
                hintView.setText(R.string.load_fail);
                break;
            case STATE_EMPTY:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                hintView.setVisibility(VISIBLE);
                hintView.setText(R.string.page_empty);
                break;
            // STATE_CONTENT and any unrecognised value hide the whole layout. The children keep
            // whatever visibility they had, and the next visible state sets both again.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
