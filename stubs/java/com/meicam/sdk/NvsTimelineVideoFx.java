// Stand-in for the Meishe editing SDK's NvsTimelineVideoFx: an effect over a time range
// (microseconds) of the whole timeline.
package com.meicam.sdk;

public class NvsTimelineVideoFx {
    final boolean builtin;
    final String name;
    final long inPoint;
    final long outPoint;

    NvsTimelineVideoFx(boolean builtin, String name, long inPoint, long outPoint) {
        this.builtin = builtin;
        this.name = name;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }
}
