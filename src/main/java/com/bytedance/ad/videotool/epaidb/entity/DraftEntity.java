/*
 * Room entity for draft_table: one row per saved draft, with an id that Room generates on insert
 * and the draft data kept as text in draft_json.
 */
package com.bytedance.ad.videotool.epaidb.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(
        tableName = "draft_table")
public class DraftEntity {

    /**
     * 自增唯一id
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int draftId;

    @ColumnInfo(name = "draft_json")
    public String draftJson;

    /**
     * 创建时间
     */
    @ColumnInfo(name = "timestamp")
    public long createTime;

    /**
     * 草稿名称
     */
    @ColumnInfo(name = "video_path")
    public String name;

    /**
     * Columns are matched by their annotated names, not by the field names, so videoPath is stored
     * in cover_path and coverPath in draft_title.
     */
    @ColumnInfo(name = "cover_path")
    public String videoPath;

    @ColumnInfo(name = "draft_title")
    public String coverPath;

    @ColumnInfo(name = "draft_type")
    public int draftType = 3;
}
