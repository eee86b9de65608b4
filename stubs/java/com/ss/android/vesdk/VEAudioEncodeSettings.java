// Stand-in for VESDK's VEAudioEncodeSettings: the format of recorded audio.
package com.ss.android.vesdk;

public class VEAudioEncodeSettings {
    public enum ENCODE_STANDARD {
        ENCODE_STANDARD_WAV, ENCODE_STANDARD_AAC
    }

    ENCODE_STANDARD codec = ENCODE_STANDARD.ENCODE_STANDARD_WAV;

    public static class Builder {
        private final VEAudioEncodeSettings settings = new VEAudioEncodeSettings();

        public Builder a(ENCODE_STANDARD codec) {
            settings.codec = codec;
            return this;
        }

        public VEAudioEncodeSettings a() {
            return settings;
        }
    }
}
