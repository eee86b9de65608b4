/*
 * Stores used-music entries and returns every stored entry as a list.
 */
package com.bytedance.ad.videotool.epaidb.dao;

import com.bytedance.ad.videotool.epaidb.entity.UsedMusicEntity;

import java.util.List;

public interface UsedMusicDao {
    void insert(UsedMusicEntity entity);

    List<UsedMusicEntity> getAll();
}
