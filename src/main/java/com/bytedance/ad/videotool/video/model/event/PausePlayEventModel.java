package com.bytedance.ad.videotool.video.model.event;

/**
 * EventBus event: stop the music preview that is playing.
 */
public class PausePlayEventModel {
}
