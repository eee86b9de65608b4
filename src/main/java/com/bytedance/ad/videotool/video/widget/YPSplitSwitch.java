package com.bytedance.ad.videotool.video.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

/**
 * The split-screen switch of the media picker. The listener hears every change of the checked
 * state, from a tap or from code.
 */
public class YPSplitSwitch extends SwitchCompat {
    private OnSwitchListener listener;

    public YPSplitSwitch(Context context) {
        this(context, null);
    }

    public YPSplitSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onSwitch(isChecked, buttonView);
                }
            }
        });
    }

    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchListener {
        void onSwitch(boolean checked, View view);
    }
}
