package com.bytedance.ad.videotool.base.model.media;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One image or video of the device's media store. type 0 is an image, 1 a video; duration is in
 * milliseconds (images get a fixed display time).
 */
public class YPMediaModel implements Serializable {
    private final long id;
    private String filePath;
    private String albumName;
    private String suf;
    private long fileSize;
    private int width;
    private int height;
    private int type;
    private long duration;

    public YPMediaModel(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /** The MIME type, e.g. "video/mp4". */
    public String getSuf() {
        return suf;
    }

    public void setSuf(String suf) {
        this.suf = suf;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The same media store item: same id, type and path. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YPMediaModel)) {
            return false;
        }
        YPMediaModel other = (YPMediaModel) o;
        return id == other.id && type == other.type && TextUtils.equals(filePath, other.filePath);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + type;
    }
}
