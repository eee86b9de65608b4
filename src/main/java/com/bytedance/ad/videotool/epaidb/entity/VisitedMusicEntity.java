/*
 * Room entity for visited_music, keyed by musicId, so each id has at most one row; musicName and
 * musicPath use the columns name and url.
 */
package com.bytedance.ad.videotool.epaidb.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(
        tableName = "visited_music")
public class VisitedMusicEntity {
    @ColumnInfo(name = "name")
    public String musicName;
    @ColumnInfo(name = "url")
    public String musicPath;
    @PrimaryKey
    public long musicId;
}
