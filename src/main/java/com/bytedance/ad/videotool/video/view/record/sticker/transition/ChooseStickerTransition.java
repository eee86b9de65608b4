/*
 * Slides a target view vertically by its own measured height to show or hide it inside a
 * container. show swaps the container's children for contentView, then, after a post, runs a 200
 * ms animation. hide runs an animation of the same length directly. At each stage the external
 * listener, this object's own ITransition methods and the passed callback are called, in that
 * order. The object's own methods do the visual work: they set visibility and translationY, and
 * onHideEnd removes contentView from the container.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public class ChooseStickerTransition implements ITransition, InitiativeTransition {
    private View targetView;
    private FrameLayout container;
    private View contentView;
    /**
     * Defaults to a DefaultTransitionListener, so the listener calls work even if setListener is
     * never called.
     */
    private TransitionListener listener = new TransitionListener.DefaultTransitionListener();

    public ChooseStickerTransition(@NonNull FrameLayout container, @NonNull View contentView, @NonNull View targetView) {
        this.container = container;
        this.contentView = contentView;
        this.targetView = targetView;
    }

    @Override
    public void setListener(@NonNull TransitionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(ITransition callback) {
        // Any previous children are removed, so only contentView remains.
        container.removeAllViews();
        container.addView(contentView);

        // Deferred with post so the measured height is read on a later pass of the main loop,
        // after the newly added content has normally been laid out. Read straight after addView,
        // it could be 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                listener.onShowStart();
                onShowStart();
                callback.onShowStart();

                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
                // Offsets run from 0 to the target's height. onShowProgress turns them into
                // translation.
                final int dy = targetView.getMeasuredHeight();
                int from = 0, to = dy;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        listener.onShowProgress(valueAnimator.getAnimatedFraction(), from, to);
                        onShowProgress(valueAnimator.getAnimatedFraction(), from, to);
                        callback.onShowProgress(valueAnimator.getAnimatedFraction(), from, to);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        listener.onShowEnd();
                        onShowEnd();
                        callback.onShowEnd();
                    }
                });
                animator.start();
            }
        });
    }

    @Override
    public void hide(ITransition callback) {
        listener.onHideStart();
        onHideStart();
        callback.onHideStart();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        // Read immediately; once show has finished, the target has already been measured.
        final int dy = targetView.getMeasuredHeight();
        int from = 0, to = dy;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                listener.onHideProgress(valueAnimator.getAnimatedFraction(), from, to);
                onHideProgress(valueAnimator.getAnimatedFraction(), from, to);
                callback.onHideProgress(valueAnimator.getAnimatedFraction(), from, to);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onHideEnd();
                onHideEnd();
                callback.onHideEnd();
            }
        });
        animator.start();
    }

    @Override
    public void onShowStart() {
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowProgress(@FloatRange(from = 0, to = 1) float fraction, int from, int to) {
        // Slides the view in: translation moves from "to" back to "from"
        float next = to + (from - to) * fraction;
        // Example: height 300 and fraction 0.25 give 300 + (0 - 300) * 0.25 = 225, moving the view
        // up toward its resting place.
        targetView.setTranslationY(next);
    }

    @Override
    public void onShowEnd() {

    }

    @Override
    public void onHideStart() {

    }

    @Override
    public void onHideProgress(@FloatRange(from = 0, to = 1) float fraction, int from, int to) {
        // Example: height 300 and fraction 0.25 give 75. At fraction 1 the view sits its full
        // height below its resting place. from is not added, which matches from being 0 in both
        // animations.
        float next = (to - from) * fraction;
        targetView.setTranslationY(next);
    }

    @Override
    public void onHideEnd() {
        // Undoes the addView in show. The target is left translated by its full height.
        container.removeView(contentView);
    }

}
