/*
 * A "use music" button that shows a text label and, while busy, swaps the label text for a small
 * centered spinner. showProgress and hideProgress toggle between the two states. The label view
 * stays in place the whole time, so its background keeps the button's shape and size.
 */
package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.utils.DimenUtils;

/**
 * 使用音乐的StateView
 */

public class UseMusicView extends FrameLayout {

    private TextView label;
    private ProgressBar progressBar;
    public UseMusicView(Context context) {
        this(context, null);
    }

    public UseMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UseMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        label = new TextView(getContext());
        // The label fills the whole view, so its background drawable serves as the button
        // background and its text is centered in it.
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        label.setLayoutParams(labelParams);
        label.setTextSize(12);
        label.setTextColor(Color.parseColor("#1491FD"));
        label.setGravity(Gravity.CENTER);
        label.setSingleLine();
        label.setText(R.string.music_use);
        label.setPadding(0, 0, 0, 0);
        label.setBackgroundResource(R.drawable.fragment_create_shoot_text_bg);
        addView(label);

        // Added after the label, so the FrameLayout draws the 12 dp spinner on top of the label's
        // center.
        progressBar = new ProgressBar(getContext());
        LayoutParams progressParams = new LayoutParams(
                DimenUtils.dpToPx(12), DimenUtils.dpToPx(12)
        );
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.music_download_progress_drawable);
        progressBar.setIndeterminateDrawable(drawable);
        progressBar.setVisibility(GONE);
        addView(progressBar);
    }

    public void showProgress(){
        // The text is cleared rather than the label hidden, which keeps the background visible
        // behind the spinner.
        label.setText("");
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress(){
        progressBar.setVisibility(GONE);
        // Restores the default label text from resources once the spinner is gone.
        label.setText(R.string.music_use);
    }
}
