// Stand-in for VESDK's VEUtils: media file information and joining a video with its audio. The
// joined file is a copy of the video, since this stand-in encodes nothing.
package com.ss.android.vesdk;

import com.ss.android.medialib.MediaFileProbe;

import java.io.File;

public class VEUtils {
    /**
     * Reads a video file's information into info: [0] width, [1] height, [2] rotation,
     * [3] duration (ms). Returns 0, or a negative code for an unreadable file or a short array.
     */
    public static int a(String path, int[] info) {
        MediaFileProbe probe = MediaFileProbe.probe(path);
        if (probe == null || probe.type != MediaFileProbe.TYPE_VIDEO) {
            return -1;
        }
        if (info == null || info.length < 4) {
            return -2;
        }
        info[0] = probe.width;
        info[1] = probe.height;
        info[2] = probe.rotation;
        info[3] = (int) probe.durationMs;
        return 0;
    }

    /** Returns 0 when the output was written. */
    public static int concatVideo(String videoPath, String audioPath, String outputPath) {
        MediaFileProbe video = MediaFileProbe.probe(videoPath);
        if (video == null || video.type != MediaFileProbe.TYPE_VIDEO || audioPath == null || !new File(audioPath).isFile()) {
            return -1;
        }
        return MediaFileProbe.copy(videoPath, outputPath) ? 0 : -2;
    }
}
