// Stand-in for the chooser's MediaModel: one picture or video of the device's media store.
// Type 1 is a video and 0 a picture, as in the app's own media models.
package com.ss.android.chooser;

public class MediaModel {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private final String path;
    private final String mimeType;
    private final long duration;
    private final int type;

    public MediaModel(String path, String mimeType, long duration, int type) {
        this.path = path;
        this.mimeType = mimeType;
        this.duration = duration;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaModel && path != null && path.equals(((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
