package com.bytedance.ad.videotool.video.view.record.sticker.transition;

/**
 * Listener of a transition's show and hide phases.
 */
public interface TransitionListener extends ITransition {

    /**
     * Ignores every phase; extend it to hear only some of them.
     */
    class DefaultTransitionListener implements TransitionListener {
        @Override
        public void onShowStart() {
        }

        @Override
        public void onShowProgress(float fraction, int from, int to) {
        }

        @Override
        public void onShowEnd() {
        }

        @Override
        public void onHideStart() {
        }

        @Override
        public void onHideProgress(float fraction, int from, int to) {
        }

        @Override
        public void onHideEnd() {
        }
    }
}
