package com.bytedance.ad.videotool.video.view.record.filter;

/**
 * Beauty levels offered by the filter dialog, and their conversion to and from the indices
 * stored in the settings. An index outside the table is clamped; a level maps to the nearest
 * index.
 */
public class Consts {
    static final float[] SMOOTH_LEVELS = {0f, 0.24f, 0.48f, 0.72f, 0.96f};
    static final float[] BIG_EYES_LEVELS = {0f, 0.18f, 0.36f, 0.54f, 0.72f};

    public static float smoothLevelFromIndex(int index) {
        return levelFromIndex(SMOOTH_LEVELS, index);
    }

    public static int smoothIndexFromLevel(float level) {
        return indexFromLevel(SMOOTH_LEVELS, level);
    }

    public static float bigEyesLevelFromIndex(int index) {
        return levelFromIndex(BIG_EYES_LEVELS, index);
    }

    public static int bigEyesIndexFromLevel(float level) {
        return indexFromLevel(BIG_EYES_LEVELS, level);
    }

    private static float levelFromIndex(float[] levels, int index) {
        return levels[Math.max(0, Math.min(levels.length - 1, index))];
    }

    private static int indexFromLevel(float[] levels, float level) {
        int best = 0;
        for (int i = 1; i < levels.length; i++) {
            if (Math.abs(levels[i] - level) < Math.abs(levels[best] - level)) {
                best = i;
            }
        }
        return best;
    }
}
