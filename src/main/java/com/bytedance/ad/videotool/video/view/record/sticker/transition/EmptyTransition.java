package com.bytedance.ad.videotool.video.view.record.sticker.transition;

/**
 * Transition callback that does nothing in any phase.
 */
public class EmptyTransition extends TransitionListener.DefaultTransitionListener {
}
