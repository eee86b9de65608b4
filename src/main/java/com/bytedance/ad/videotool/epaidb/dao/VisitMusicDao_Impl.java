/*
 * Implements VisitMusicDao over visited_music: insert writes or replaces the row for a musicId,
 * and getById wraps a single-row lookup in an RxJava Single. The argument is bound when getById is
 * called, but the query runs only when the Single is subscribed, on whatever thread subscribes.
 */
package com.bytedance.ad.videotool.epaidb.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.bytedance.ad.videotool.epaidb.entity.VisitedMusicEntity;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class VisitMusicDao_Impl implements VisitMusicDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  public VisitMusicDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<VisitedMusicEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE acts on the musicId primary key. Visiting the same music again overwrites its
        // name and url instead of adding a row.
        return "INSERT OR REPLACE INTO `visited_music`(`musicId`,`name`,`url`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitedMusicEntity value) {
        // Paired by position: musicName is stored in name and musicPath (the play URL) in url.
        // getById reads them back from the same columns.
        stmt.bindLong(1, value.musicId);
        if (value.musicName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.musicName);
        }
        if (value.musicPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.musicPath);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<VisitedMusicEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `visited_music` WHERE `musicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitedMusicEntity value) {
        stmt.bindLong(1, value.musicId);
      }
    };
  }

  @Override
  public void insert(VisitedMusicEntity entity) {
    // endTransaction() runs in finally even if the insert throws; setTransactionSuccessful() only after it succeeds.
    database.beginTransaction();
    try {
      insertionAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<VisitedMusicEntity> getById(long musicId) {
    final String _sql = "SELECT * FROM VISITED_MUSIC where musicId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // musicId is bound here, so every subscription queries that same id.
    _statement.bindLong(_argIndex, musicId);
    return Single.fromCallable(new Callable<VisitedMusicEntity>() {
      @Override
      public VisitedMusicEntity call() throws Exception {
        // Each subscription runs the query again on the same statement and sees the table as it is
        // at that moment.
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
          final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfMusicPath = _cursor.getColumnIndexOrThrow("url");
          final VisitedMusicEntity _result;
          // musicId is the primary key, so at most one row matches. A false moveToFirst means no
          // row exists.
          if(_cursor.moveToFirst()) {
            _result = new VisitedMusicEntity();
            final long _tmpMusicId;
            _tmpMusicId = _cursor.getLong(_cursorIndexOfMusicId);
            _result.musicId = _tmpMusicId;
            final String _tmpMusicName;
            _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
            _result.musicName = _tmpMusicName;
            final String _tmpMusicPath;
            _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
            _result.musicPath = _tmpMusicPath;
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // delivered through onError. Example: getById(7) with no row 7 fails with a message that
          // carries the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query may run more than once, so it is released only when the callable is collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
