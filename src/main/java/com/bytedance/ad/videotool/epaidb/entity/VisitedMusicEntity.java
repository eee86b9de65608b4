package com.bytedance.ad.videotool.epaidb.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One row per musicId; only the name and path are kept for each visited track.
 */
@Entity(
        tableName = "visited_music")
public class VisitedMusicEntity {
    public String musicName;
    public String musicPath;
    @PrimaryKey
    public long musicId;
}
