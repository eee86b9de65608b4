// Stand-in for the Meishe editing SDK's NvsAVFileInfo: what the engine reads from a media file,
// here taken from the file's container headers (see MediaFileProbe).
package com.meicam.sdk;

import com.ss.android.medialib.MediaFileProbe;

public class NvsAVFileInfo {
    private final MediaFileProbe probe;

    NvsAVFileInfo(MediaFileProbe probe) {
        this.probe = probe;
    }

    public NvsSize getVideoStreamDimension(int streamIndex) {
        if (streamIndex != 0 || probe.width <= 0 || probe.height <= 0) {
            return null;
        }
        return new NvsSize(probe.width, probe.height);
    }
}
