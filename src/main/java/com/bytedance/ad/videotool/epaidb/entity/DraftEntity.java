package com.bytedance.ad.videotool.epaidb.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Rows built without setting draftType get 3; set another value before inserting to change it.
 */
@Entity(
        tableName = "draft")
public class DraftEntity {

    /**
     * 自增唯一id
     */
    @PrimaryKey(autoGenerate = true)
    public int draftId;

    public String draftJson;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 草稿名称
     */
    public String name;

    public String videoPath;

    public String coverPath;

    public int draftType = 3;
}
