// Stand-in for the Meishe editing SDK's NvsVideoTransition: the transition set between two clips.
package com.meicam.sdk;

public class NvsVideoTransition {
    final boolean builtin;
    final String name;
    float durationScaleFactor = 1f;

    NvsVideoTransition(boolean builtin, String name) {
        this.builtin = builtin;
        this.name = name;
    }

    public void setVideoTransitionDurationScaleFactor(float scaleFactor) {
        this.durationScaleFactor = scaleFactor;
    }
}
