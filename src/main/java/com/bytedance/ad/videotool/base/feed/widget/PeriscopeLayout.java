/*
 * emitTask posts itself again every interval while running is true, and each run adds one TextView
 * child. Each child has its own ValueAnimator, kept in the view's tag, which moves, turns, grows
 * and fades the note over duration and removes it when done. stop and the overridden
 * removeAllViews end the chain and cancel those animators. Detaching or hiding the layout calls
 * stop, so no animation outlives it.
 */
package com.bytedance.ad.videotool.base.feed.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Music notes that float up and away from the bottom right corner (beside the spinning record
 * while a video plays): start(interval, duration) sends one note every interval ms, each rising
 * for duration ms while it fades; stop() ends it and removes the notes.
 */
public class PeriscopeLayout extends FrameLayout {

    private static final String[] NOTES = {"\u266A", "\u266B"};
    private static final int[] COLORS = {Color.WHITE, Color.parseColor("#25F4EE"), Color.parseColor("#FE2C55")};

    private final Random random = new Random();
    private long interval;
    private long duration;
    private boolean running;

    private final Runnable emitTask = new Runnable() {
        @Override
        public void run() {
            // stop clears this flag, which ends the chain even for a run already taken off the
            // queue.
            if (!running) {
                return;
            }
            addNote();
            postDelayed(this, interval);
        }
    };

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(int interval, int duration) {
        // Stopping first keeps a second start from running two emit chains, and clears the old
        // notes.
        stop();
        // Both are clamped to at least 1 ms. With 0 or less, interval would re-post at once in a
        // tight loop, and duration would give no visible animation.
        this.interval = Math.max(1, interval);
        this.duration = Math.max(1, duration);
        running = true;
        // The first note comes on the next main-loop pass, not after one interval.
        post(emitTask);
    }

    public void startAnimation(int interval, int duration) {
        start(interval, duration);
    }

    public void stop() {
        running = false;
        removeCallbacks(emitTask);
        // Cancels view property animations. The ValueAnimators in the tags are handled by
        // removeAllViews below.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }

    public void stopAnimation() {
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the notes rise within the layout's own bounds
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 80 x 160 dp. resolveSize keeps an exact parent size, caps the default at an
        // at-most limit, and uses the default when unspecified. At density 2 the default is 160 x
        // 320 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize((int) (80 * density), widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize((int) (160 * density), heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    private void addNote() {
        final TextView note = new TextView(getContext());
        note.setText(NOTES[random.nextInt(NOTES.length)]);
        note.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Each note starts in the bottom end corner, and the translations below move it from
        // there.
        addView(note, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // A random factor in [0.5, 1) so notes drift sideways by different amounts.
        final float sway = random.nextFloat() * 0.5f + 0.5f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // a quadratic curve up and to the left, bending out towards the end
                note.setTranslationX(-getWidth() * 0.6f * t * t * sway);
                // Example at t = 0.5 in a 160 x 320 px layout with sway 1: x = -160 * 0.6 * 0.25 =
                // -24 px and y = -320 * 0.8 * 0.5 = -128 px. Rotation is -15 degrees, scale 0.9
                // and alpha 0.5.
                note.setTranslationY(-getHeight() * 0.8f * t);
                note.setRotation(-30f * t);
                // Grows from 0.6 at the start to 1.2 at the end.
                float scale = 0.6f + 0.6f * t;
                note.setScaleX(scale);
                note.setScaleY(scale);
                note.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the note once its animation ends. removeAllViews strips this listener
                // before cancelling, since cancel also triggers onAnimationEnd and would call
                // removeView during the loop.
                removeView(note);
            }
        });
        // The tag is how removeAllViews finds this animator to cancel it.
        note.setTag(animator);
        animator.start();
    }

    @Override
    public void removeAllViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object tag = getChildAt(i).getTag();
            // Children without an animator in their tag are simply removed.
            if (tag instanceof ValueAnimator) {
                ((ValueAnimator) tag).removeAllListeners();
                ((ValueAnimator) tag).cancel();
            }
        }
        super.removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the emit chain and the animators when the layout leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE, INVISIBLE as well as GONE, stops emitting and clears the
        // notes.
        if (visibility != View.VISIBLE) {
            stop();
        }
    }
}
