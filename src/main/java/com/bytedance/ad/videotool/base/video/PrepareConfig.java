/*
 * Fixed playback presets, each holding whether to loop, a label and a first-frame key; only Story
 * turns looping off, and all three leave both strings empty.
 */
package com.bytedance.ad.videotool.base.video;

public enum PrepareConfig {

    Normal(true, "", ""), Local(true, "", ""), Story(false, "", "");

    boolean loop;

    String label;

    String firstFrameKey;

    PrepareConfig(boolean loop, String label, String firstFrameKey) {
        this.loop = loop;
        this.label = label;
        this.firstFrameKey = firstFrameKey;
    }

    public boolean isLoop() {
        return loop;
    }

    public String getFirstFrameKey() {
        return firstFrameKey;
    }
}
