/*
 * Plays a keyframe countdown animation in an ImageView inflated into a given container, and
 * removes it when the loop ends or hide() is called. show() tells the listener the countdown has
 * started, attaches the view, then loads the animation; the load callback builds the drawable and
 * starts it. keyframesDrawable is the state shared by all three methods: it is non-null only
 * between that callback and hide(). So isShowing() is false until loading finishes, and hide()
 * does nothing before then.
 */
package com.bytedance.ad.videotool.base.shortvideo.countdown;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.anim.KeyFrameManager;
import com.bytedance.ad.videotool.base.anim.KeyFrameProvider;
import com.facebook.keyframes.KeyframesDrawable;
import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.model.KFImage;

public class CountDownViewImpl implements ICountDownView {
    private FrameLayout container = null;
    private ImageView imageView = null;
    private KeyframesDrawable keyframesDrawable = null;
    private OnCountDownAnimListener listener = null;

    /**
     * Runs when the drawable reports the end of its animation, which tears the countdown down
     * through the same path as a manual hide().
     */
    private KeyframesDrawable.OnAnimationEnd animationEndListener = new KeyframesDrawable.OnAnimationEnd() {
        @Override
        public void onAnimationEnd() {
            hide();
        }
    };

    /**
     * Package-private, so instances are built from within the countdown package.
     */
    CountDownViewImpl(@NonNull final FrameLayout container, @NonNull final OnCountDownAnimListener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void show() {
        listener.onCountDownStart();

        // Inflated with attachToRoot false so the returned view is the ImageView itself, which is
        // then added explicitly.
        imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.tools_layout_record_count_down, container, false);
        container.addView(imageView);

        KeyFrameManager.getInstance().load("anim_video_countdown", new KeyFrameProvider() {
            @Override
            public void onKeyFrameLoaded(@Nullable KFImage image, String name) {
                keyframesDrawable = new KeyframesDrawableBuilder()
                        .withImage(image)
                        .build();

                imageView.setVisibility(View.VISIBLE);
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                imageView.setImageDrawable(keyframesDrawable);
                keyframesDrawable.setAnimationListener(animationEndListener);
                // Starting and then asking it to stop at loop end plays one loop, after which the
                // end listener calls hide().
                keyframesDrawable.startAnimation();
                keyframesDrawable.stopAnimationAtLoopEnd();
            }
        });
    }

    @Override
    public void hide() {
        // A hide() before the load callback has built the drawable returns here, so the view stays
        // attached and onCountDownEnd is not called.
        if (keyframesDrawable == null) {
            return;
        }
        // The drawable is cleared before onCountDownEnd, so isShowing() is already false inside that
        // callback. A second hide() returns at the guard above.
        keyframesDrawable.setAnimationListener(null);
        keyframesDrawable.stopAnimation();
        imageView.setImageDrawable(null);
        keyframesDrawable = null;

        imageView.setVisibility(View.GONE);
        listener.onCountDownEnd();
        // The view is removed only after the listener has been told the countdown ended.
        container.removeView(imageView);
    }

    @Override
    public boolean isShowing() {
        return keyframesDrawable != null;
    }
}
