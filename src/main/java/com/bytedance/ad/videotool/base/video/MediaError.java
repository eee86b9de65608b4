package com.bytedance.ad.videotool.base.video;

/**
 * A playback failure of one source: the player's error code, a sub code, and whatever the player
 * gave with it (an engine error, a message string, ...).
 */
public class MediaError {
    public final String videoId;
    public final int code;
    public final int subCode;
    public final Object extra;

    public MediaError(String videoId, int code, int subCode, Object extra) {
        this.videoId = videoId;
        this.code = code;
        this.subCode = subCode;
        this.extra = extra;
    }
}
