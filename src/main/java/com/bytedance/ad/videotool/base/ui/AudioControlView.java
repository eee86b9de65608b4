package com.bytedance.ad.videotool.base.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar that shows the media volume while the volume keys are used. volumeUp()/volumeDown()
 * move the music stream one step and show the new level; {@link #HIDE_DELAY} ms after the last
 * step the listener is told to start hiding (getHideVolumeAnim()), and a step during that tells it
 * to cancel the hiding. The owner plays the show and hide animations.
 */
public class AudioControlView extends View {

    private static final long HIDE_DELAY = 1500L;

    private final AudioManager audioManager;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnAudioControlViewHideListener hideListener;
    private boolean hiding;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hiding = true;
            if (hideListener != null) {
                hideListener.onStartHide();
            }
        }
    };

    public AudioControlView(Context context) {
        this(context, null);
    }

    public AudioControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        levelPaint.setColor(Color.WHITE);
        // hidden until a volume key shows it
        setAlpha(0f);
    }

    public void setOnAudioControlViewHideListener(OnAudioControlViewHideListener listener) {
        this.hideListener = listener;
    }

    /**
     * @return the music stream volume as a share of its maximum, 0..1
     */
    public float getCurrentVolume() {
        if (audioManager == null) {
            return 1f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max > 0 ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max : 0f;
    }

    /**
     * @param showSystemUi also show the system's own volume panel
     */
    public void volumeUp(boolean showSystemUi) {
        adjust(AudioManager.ADJUST_RAISE, showSystemUi);
    }

    /**
     * @param showSystemUi also show the system's own volume panel
     */
    public void volumeDown(boolean showSystemUi) {
        adjust(AudioManager.ADJUST_LOWER, showSystemUi);
    }

    private void adjust(int direction, boolean showSystemUi) {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, showSystemUi ? AudioManager.FLAG_SHOW_UI : 0);
        }
        if (hiding) {
            hiding = false;
            if (hideListener != null) {
                hideListener.onCancelHide();
            }
        }
        invalidate();
        removeCallbacks(hideTask);
        postDelayed(hideTask, HIDE_DELAY);
    }

    public Animator getShowVolumeAnim() {
        return ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f).setDuration(150);
    }

    public Animator getHideVolumeAnim() {
        return ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f).setDuration(300);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (2 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        canvas.drawRect(0, 0, width * getCurrentVolume(), height, levelPaint);
    }

    public void release() {
        removeCallbacks(hideTask);
        hideListener = null;
    }

    public interface OnAudioControlViewHideListener {
        /**
         * The bar has been idle for a while: start hiding it.
         */
        void onStartHide();

        /**
         * The volume changed again while the bar was hiding: show it fully again.
         */
        void onCancelHide();
    }
}
