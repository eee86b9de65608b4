/*
 * Builds a full-screen dimmed overlay with a centered circular progress indicator and a percentage
 * label stacked on top of it. Callers add it to the hosting Activity's decor view with show() and
 * remove it with dismiss(). show() attaches it only when the context is an Activity and the view
 * has no parent. The attached flag set by those two calls gates setProgress, so updates sent
 * before show() or after dismiss() are dropped and the label keeps its last text.
 */
package com.bytedance.ad.videotool.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.ui.CircularProgressView;
import com.bytedance.ad.videotool.base.utils.DimenUtils;

/**
 * 显示进度的等待视图
 */

public class ProgressWaitingView extends FrameLayout {

    private CircularProgressView progressView;
    private TextView percentText;

    /**
     * True only between a successful show() and the next dismiss(); it stays false when show()
     * finds a non-Activity context.
     */
    private boolean attached = false;

    public ProgressWaitingView(Context context) {
        this(context, null);
    }

    public ProgressWaitingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWaitingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // 当前视图
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Being clickable makes the overlay consume taps, so views beneath it in the decor view
        // don't receive them while it is showing.
        this.setClickable(true);
        this.setBackgroundColor(Color.parseColor("#66000000"));

        // 等待进度视图
        progressView = new CircularProgressView(context);
        LayoutParams progressParams = new LayoutParams(DimenUtils.dpToPx(62), DimenUtils.dpToPx(62));
        progressParams.gravity = Gravity.CENTER;
        progressView.setLayoutParams(progressParams);
        progressView.setColor(Color.WHITE);
        progressView.setPadding(DimenUtils.dpToPx(10), DimenUtils.dpToPx(10), DimenUtils.dpToPx(10), DimenUtils.dpToPx(10));
        progressView.setBackgroundColor(Color.parseColor("#99000000"));
        this.addView(progressView);

        // 进度百分比
        LayoutParams percentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        percentParams.gravity = Gravity.CENTER;
        percentText = new TextView(context);
        percentText.setTextSize(12);
        percentText.setTextColor(Color.WHITE);
        percentText.setText("0%");
        percentText.setLayoutParams(percentParams);
        this.addView(percentText);
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        attached = false;
    }

    public void show() {
        // A view that already has a parent, whether shown or placed by a layout, is left alone,
        // which also keeps addView from throwing for a child that already has a parent.
        if (this.getParent() != null) {
            return;
        }
        if (getContext() instanceof Activity) {
            ViewGroup dv = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            dv.addView(this);
            attached = true;
        }
    }

    public void setProgress(int progress){
        if(!attached){
            return;
        }
        if(progressView != null){
            progressView.setProgress(progress);
        }
        if(percentText != null){
            // The value is shown as given, e.g. 45 becomes "45%"; no clamping to 0–100 happens
            // here.
            percentText.setText(progress + "%");
        }
    }
}
