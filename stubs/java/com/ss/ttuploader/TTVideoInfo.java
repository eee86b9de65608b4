// Stand-in for TTUploader's TTVideoInfo: an uploaded video's id.
package com.ss.ttuploader;

public class TTVideoInfo {
    public String mVideoId;

    TTVideoInfo(String videoId) {
        this.mVideoId = videoId;
    }
}
