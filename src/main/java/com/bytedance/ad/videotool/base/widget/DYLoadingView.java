/*
 * Draws two coloured balls that cross and swap sides in a loop. startLoading() runs a linear 0..1
 * animator every 700 ms, repeating forever. Each update stores the value in fraction and redraws,
 * and each repeat flips swapped so the colours keep their places when the next cycle restarts at
 * 0. stopLoading() drops the animator and resets fraction, which puts the balls back at their
 * start spots; swapped keeps its value. The start/stop aliases, show/hide and detaching from the
 * window all route through these two methods.
 */
package com.bytedance.ad.videotool.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator of two balls, one red and one cyan, that keep swapping places side by side.
 * show()/hide() also change visibility; the start and stop pairs only run or halt the animation.
 */
public class DYLoadingView extends View {

    private static final long DURATION = 700L;

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius;
    private float gap;

    /**
     * 0..1 share of the current swap; the balls trade places once per cycle.
     */
    private float fraction;
    /**
     * Flipped at each repeat to pick which paint moves right. A cycle ends with the balls having
     * traded places, so the flip lets the next cycle start from fraction 0 with the same colours
     * on the same sides.
     */
    private boolean swapped;
    private ValueAnimator animator;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        leftPaint.setColor(Color.parseColor("#FE2C55"));
        rightPaint.setColor(Color.parseColor("#25F4EE"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two diameters plus the gap: at density 2 the radius is 12 px and the gap 8 px, giving 56
        // px by 24 px before padding. resolveSize lets an exact or smaller parent size win.
        int width = (int) (radius * 4 + gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // distance is the centre-to-centre spacing, and startX is the left ball's centre, so the
        // pair is centred in the view. At fraction 0.5 both centres meet in the middle and cross
        // is 1, so the back ball is 0.75 of the radius and the front one 1.15.
        float distance = radius * 2 + gap;
        float startX = getWidth() / 2f - distance / 2f;
        float cy = getHeight() / 2f;
        float shift = distance * fraction;
        Paint first = swapped ? rightPaint : leftPaint;
        Paint second = swapped ? leftPaint : rightPaint;
        // the ball moving right passes in front, shrinking the other one a little while they cross
        float cross = (float) Math.sin(Math.PI * fraction);
        canvas.drawCircle(startX + distance - shift, cy, radius * (1f - 0.25f * cross), second);
        // Drawn last so it lies over the other ball.
        canvas.drawCircle(startX + shift, cy, radius * (1f + 0.15f * cross), first);
    }

    public void startLoading() {
        // A running animator is kept, so repeated calls never stack listeners; a finished or
        // cancelled one is replaced.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                swapped = !swapped;
            }
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            // Listeners are removed before cancel so the dropped animator can no longer touch
            // fraction or swapped.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        // Resetting fraction puts the balls back at their resting places for the still frame drawn
        // while stopped.
        fraction = 0f;
        invalidate();
    }

    public void start() {
        startLoading();
    }

    public void stop() {
        stopLoading();
    }

    public void startAnimation() {
        startLoading();
    }

    public void stopAnimation() {
        stopLoading();
    }

    public void show() {
        setVisibility(VISIBLE);
        startLoading();
    }

    public void hide() {
        stopLoading();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it does not keep running and invalidating after the view
        // leaves the window.
        stopLoading();
        super.onDetachedFromWindow();
    }
}
