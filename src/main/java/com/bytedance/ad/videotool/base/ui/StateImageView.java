package com.bytedance.ad.videotool.base.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An icon whose click runs as two states with a pulse between them: performStateClick() reports
 * the change from state 0, then, as the icon shrinks and springs back, the change from state 1
 * and the click itself. Clicks during the pulse are ignored.
 */
public class StateImageView extends AppCompatImageView {

    private static final long HALF_PULSE = 100L;

    private OnStateChangeListener onStateChangeListener;
    private int state;

    public StateImageView(Context context) {
        this(context, null);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    public void performStateClick() {
        if (state != 0) {
            return;
        }
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(0);
        }
        state = 1;
        animate().scaleX(0.8f).scaleY(0.8f).setDuration(HALF_PULSE).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (onStateChangeListener != null) {
                    onStateChangeListener.onStateChanged(1);
                    onStateChangeListener.onStateClick();
                }
                animate().scaleX(1f).scaleY(1f).setDuration(HALF_PULSE).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        state = 0;
                    }
                }).start();
            }
        }).start();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        state = 0;
    }

    public interface OnStateChangeListener {
        /**
         * @param before the state being left: 0 as the click starts, 1 as the pulse turns back
         */
        void onStateChanged(int before);

        void onStateClick();
    }
}
