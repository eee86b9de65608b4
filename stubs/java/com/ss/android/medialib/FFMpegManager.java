// Stand-in for medialib's FFMpegManager (ffmpeg-based media checks): the checks read the file's
// container headers (see MediaFileProbe).
package com.ss.android.medialib;

public class FFMpegManager {
    private static final FFMpegManager instance = new FFMpegManager();

    public static FFMpegManager getInstance() {
        return instance;
    }

    /** 0 for a readable audio (or audio-bearing) file, -1 otherwise. */
    public int checkAudioFile(String path) {
        MediaFileProbe probe = MediaFileProbe.probe(path);
        return probe != null && (probe.type == MediaFileProbe.TYPE_AUDIO || probe.hasAudio) ? 0 : -1;
    }

    /**
     * 1 for a readable video at least minDuration ms long and, when maxDuration is not negative, at
     * most maxDuration ms; 0 for a video outside those bounds; -1 for an unreadable file.
     */
    public int checkVideo(String path, int minDuration, int maxDuration) {
        MediaFileProbe probe = MediaFileProbe.probe(path);
        if (probe == null || probe.type != MediaFileProbe.TYPE_VIDEO) {
            return -1;
        }
        if (probe.durationMs < minDuration || (maxDuration >= 0 && probe.durationMs > maxDuration)) {
            return 0;
        }
        return 1;
    }
}
