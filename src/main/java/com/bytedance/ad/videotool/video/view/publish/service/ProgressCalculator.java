package com.bytedance.ad.videotool.video.view.publish.service;

/**
 * Turns the progress of a publish step into the overall percentage. Step 2 is the upload config
 * request (0-30), step 1 the upload itself, whose future already reports 30-100. The result never
 * goes back below a value it returned before.
 */
public class ProgressCalculator {
    private static final int CONFIG_END = 30;

    private int last;

    public int calculate(int step, int progress) {
        int clamped = Math.max(0, Math.min(100, progress));
        int overall = step == 2 ? clamped * CONFIG_END / 100 : clamped;
        if (overall < last) {
            return last;
        }
        last = overall;
        return overall;
    }
}
