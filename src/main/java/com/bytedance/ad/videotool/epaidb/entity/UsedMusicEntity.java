package com.bytedance.ad.videotool.epaidb.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * musicId as key keeps one row per track; the newest use of a track replaces its row.
 */
@Entity(tableName = "used_music_table")
public class UsedMusicEntity {
    @PrimaryKey
    @NonNull
    public long musicId;
    @ColumnInfo(name = "name")
    public String musicName;
    @ColumnInfo(name = "category")
    public String musicPath;
    @ColumnInfo(name = "data_json")
    public String author;
    @ColumnInfo(name = "url")
    public String coverUrl;
    public float duration;
    @ColumnInfo(name = "timestamp")
    public long usedTime;
}
