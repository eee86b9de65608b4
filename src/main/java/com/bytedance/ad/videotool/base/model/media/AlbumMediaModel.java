/*
 * Groups an album's media under a name, with photos and videos in separate public lists that
 * callers fill directly or through the getters. getType reports which kinds the album holds as bit
 * flags, and equality and hashing go by the album name.
 */
package com.bytedance.ad.videotool.base.model.media;

import android.text.TextUtils;

import com.bytedance.ad.videotool.base.utils.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediaModel {
    public static final int ALBUM_IMAGE = 1;
    public static final int ALBUM_VIDEO = 1 << 1;
    /**
     * Equals 3, both bits set, so a type can be tested with & ALBUM_IMAGE or & ALBUM_VIDEO.
     */
    public static final int ALBUM_ALL = ALBUM_IMAGE | ALBUM_VIDEO;

    private String albumName;

    public List<YPMediaModel> photoList = new ArrayList<>();
    public List<YPMediaModel> videoList = new ArrayList<>();

    public AlbumMediaModel(String name) {
        albumName = name;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * The MediaManager all-image and all-video album names win over the content. Otherwise, both
     * lists non-empty give ALBUM_ALL and photos alone give ALBUM_IMAGE; anything else, an empty
     * album included, gives ALBUM_VIDEO.
     */
    public int getType() {
        if (MediaManager.allImageAlbumName.equals(albumName)) {
            return ALBUM_IMAGE;
        }

        if (MediaManager.allVideoAlbumName.equals(albumName)) {
            return ALBUM_VIDEO;
        }

        if (!photoList.isEmpty() && !videoList.isEmpty()) {
            return ALBUM_ALL;
        }

        if (!photoList.isEmpty()) {
            return ALBUM_IMAGE;
        }

        return ALBUM_VIDEO;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public List<YPMediaModel> getPhotoList() {
        return photoList;
    }

    public List<YPMediaModel> getVideoList() {
        return videoList;
    }

    public boolean isEmpty() {
        return photoList.isEmpty() && videoList.isEmpty();
    }

    /**
     * Albums match only by a non-empty equal name, so one with a null or empty name equals
     * nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        return obj instanceof AlbumMediaModel
                && !TextUtils.isEmpty(albumName)
                && albumName.equals(((AlbumMediaModel) obj).albumName);
    }

    @Override
    public int hashCode() {
        if (albumName != null) return albumName.hashCode();
        return super.hashCode();
    }

    public void clear() {
        photoList.clear();
        videoList.clear();
    }
}
