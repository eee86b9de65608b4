/*
 * Draft persistence operations: insert, delete reporting rows removed, and listing drafts,
 * optionally filtered by type.
 */
package com.bytedance.ad.videotool.epaidb.dao;

import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;

import java.util.List;

public interface DraftDao {

    void insert(DraftEntity entity);

    int delete(DraftEntity entity);

    List<DraftEntity> getAll();

    List<DraftEntity> getByType(int type);
}
