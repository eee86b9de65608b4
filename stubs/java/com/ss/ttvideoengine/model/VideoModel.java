// Stand-in for the TTVideoEngine player's VideoModel: the play info the player is given.
package com.ss.ttvideoengine.model;

import java.util.List;

public class VideoModel {
    private VideoRef videoRef;

    public void setVideoRef(VideoRef videoRef) {
        this.videoRef = videoRef;
    }

    /** The play addresses, best first; empty without a VideoRef. */
    public List<String> getUrls() {
        return videoRef == null ? java.util.Collections.<String>emptyList() : videoRef.urls;
    }

    public String getVideoId() {
        return videoRef == null ? null : videoRef.videoId;
    }
}
