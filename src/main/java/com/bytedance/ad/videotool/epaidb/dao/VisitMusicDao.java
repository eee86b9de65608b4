/*
 * Stores visited-music entries and looks one up by id, delivered as an RxJava Single.
 */
package com.bytedance.ad.videotool.epaidb.dao;

import com.bytedance.ad.videotool.epaidb.entity.VisitedMusicEntity;

import io.reactivex.Single;

public interface VisitMusicDao {
    void insert(VisitedMusicEntity entity);

    Single<VisitedMusicEntity> getById(long musicId);
}
