package com.bytedance.ad.videotool.video.model.ui;

/**
 * Hint row shown when a music list has nothing to show. noDataType 2: no music found.
 */
public class NoMusicModel {
    public int noDataType;
    public String tip;

    public NoMusicModel(int noDataType, String tip) {
        this.noDataType = noDataType;
        this.tip = tip;
    }
}
