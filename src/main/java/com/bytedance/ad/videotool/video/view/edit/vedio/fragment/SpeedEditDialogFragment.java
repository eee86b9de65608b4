/*
 * Builds a speed picker in code, with a duration line, a row of one button per entry of SPEEDS,
 * and a cancel/confirm row. The speed from the arguments stays in originalSpeed and the current
 * pick is kept in speed. Each pick goes through selectSpeed, which moves the highlight and
 * recomputes the previewed duration, and is then reported through onSpeedChanged. Confirm hands
 * the last pick to onSpeedConfirm, while cancel only calls onSpeedCancel and leaves any restore to
 * the listener. With no listener set, clicks still update the panel.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.video.R;

/**
 * Speed panel of the clip editor, laid over the edit page. Picking a speed previews the clip's new
 * duration and reports it; the buttons confirm or cancel. Arguments: speed (double), playTime (int,
 * ms at the current speed).
 */
@Route(path = "/video/view/fragment/SpeedEditDialogFragment")
public class SpeedEditDialogFragment extends Fragment {
    /**
     * Speeds in button order. selectSpeed matches buttons by exact double equality, so a starting
     * speed outside this list highlights no button.
     */
    static final double[] SPEEDS = {0.25, 0.5, 1.0, 2.0, 4.0};

    private SpeedEditListener speedEditListener;
    /**
     * Speed at which playTime was measured; it never changes after onCreateView, so every preview
     * scales from it.
     */
    private double originalSpeed = 1.0;
    /**
     * Last picked speed; confirm reports this value.
     */
    private double speed = 1.0;
    private int playTime;
    private TextView durationTV;
    /**
     * One button per SPEEDS entry at the same index, filled in onCreateView before selectSpeed
     * walks the array.
     */
    private final Button[] speedButtons = new Button[SPEEDS.length];

    public void setSpeedEditListener(SpeedEditListener speedEditListener) {
        this.speedEditListener = speedEditListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            originalSpeed = getArguments().getDouble("speed", 1.0);
            playTime = getArguments().getInt("playTime", 0);
        }
        // A zero or negative argument falls back to 1.0, so the preview never works from a
        // non-positive base speed.
        if (originalSpeed <= 0) {
            originalSpeed = 1.0;
        }
        speed = originalSpeed;

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setGravity(Gravity.BOTTOM);
        // A clickable root consumes touches, so taps on empty parts of the panel don't reach the
        // edit page underneath.
        root.setClickable(true);

        durationTV = new TextView(inflater.getContext());
        durationTV.setTextColor(Color.WHITE);
        durationTV.setGravity(Gravity.CENTER);
        root.addView(durationTV);

        LinearLayout speedRow = new LinearLayout(inflater.getContext());
        for (int i = 0; i < SPEEDS.length; i++) {
            final double value = SPEEDS[i];
            Button button = new Button(inflater.getContext());
            // The label comes straight from the double, so 1.0 reads "1.0x" and 0.25 reads
            // "0.25x".
            button.setText(value + "x");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel updates first and then the listener hears of the pick; it only
                    // becomes final on confirm.
                    selectSpeed(value);
                    if (speedEditListener != null) {
                        speedEditListener.onSpeedChanged(value);
                    }
                }
            });
            speedButtons[i] = button;
            // Zero width with weight 1 shares the row equally between the buttons.
            speedRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(speedRow);

        LinearLayout actionRow = new LinearLayout(inflater.getContext());
        Button cancel = new Button(inflater.getContext());
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedEditListener != null) {
                    speedEditListener.onSpeedCancel();
                }
            }
        });
        Button confirm = new Button(inflater.getContext());
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedEditListener != null) {
                    // Reports originalSpeed when no button was pressed.
                    speedEditListener.onSpeedConfirm(speed);
                }
            }
        });
        actionRow.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionRow.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(actionRow);

        // Sets the first highlight and duration, and it must come after the loop because
        // selectSpeed reads every entry of speedButtons.
        selectSpeed(speed);
        return root;
    }

    /**
     * Stores the pick, highlights the matching button in red, and shows the scaled length. For
     * example, playTime 10000 ms at originalSpeed 1.0 with 2.0 picked gives 10000 * 1.0 / 2.0 /
     * 1000 = 5.0 seconds.
     */
    private void selectSpeed(double value) {
        speed = value;
        for (int i = 0; i < SPEEDS.length; i++) {
            speedButtons[i].setSelected(SPEEDS[i] == value);
            speedButtons[i].setTextColor(SPEEDS[i] == value ? Color.RED : Color.BLACK);
        }
        // playTime was measured at the original speed, so the new length scales by their ratio.
        double seconds = playTime * originalSpeed / value / 1000.0;
        // getString needs the fragment attached to a context, which holds for clicks on its own
        // view.
        durationTV.setText(getString(R.string.video_speed_duration, seconds));
    }

    public interface SpeedEditListener {
        void onSpeedCancel();

        void onSpeedConfirm(double speed);

        void onSpeedChanged(double speed);
    }
}
