// Stand-in for VESDK's VEVideoEncodeSettings: the output size (and usage, encode mode) of a
// recorded or compiled video.
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {
    final int usage;
    int encodeMode;
    int width = 720;
    int height = 1280;

    VEVideoEncodeSettings(int usage) {
        this.usage = usage;
    }

    public static class Builder {
        private final VEVideoEncodeSettings settings;

        public Builder(int usage) {
            settings = new VEVideoEncodeSettings(usage);
        }

        /** Encode mode. */
        public Builder a(int encodeMode) {
            settings.encodeMode = encodeMode;
            return this;
        }

        /** Output size. */
        public Builder a(int width, int height) {
            settings.width = width;
            settings.height = height;
            return this;
        }

        public VEVideoEncodeSettings a() {
            return settings;
        }
    }
}
