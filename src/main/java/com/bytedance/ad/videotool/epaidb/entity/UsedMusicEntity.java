package com.bytedance.ad.videotool.epaidb.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * The used_time index is not unique, so many tracks may share a time, while musicId as key keeps
 * one row per track.
 */
@Entity(tableName = "used_music",
        indices = {@Index(value = "used_time", unique = false)
        })
public class UsedMusicEntity {
    @PrimaryKey
    @NonNull
    public long musicId;
    public String musicName;
    public String musicPath;
    public String author;
    public String coverUrl;
    public float duration;
    @ColumnInfo(name = "used_time")
    public long usedTime;
}
