/*
 * Implements UsedMusicDao over used_music_table: an insert replaces any row with the same musicId,
 * and getAll returns every row, newest timestamp first. Fields pair with columns by position:
 * musicName goes in name, musicPath in category, coverUrl in url and author in data_json. getAll
 * reads them back through the same pairing.
 */
package com.bytedance.ad.videotool.epaidb.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.bytedance.ad.videotool.epaidb.entity.UsedMusicEntity;

import java.util.ArrayList;
import java.util.List;

public class UsedMusicDao_Impl implements UsedMusicDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  public UsedMusicDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<UsedMusicEntity>(database) {
      @Override
      public String createQuery() {
        // There is no nullif here, so musicId is stored exactly as given, including 0. OR REPLACE
        // makes a repeat musicId overwrite its row. Example: inserting music 9 again with a later
        // usedTime moves it to the top of getAll.
        return "INSERT OR REPLACE INTO `used_music_table`(`musicId`,`name`,`category`,`duration`,`url`,`data_json`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsedMusicEntity value) {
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
        // The float duration is widened to double for the REAL column, and getAll narrows it back
        // with getFloat.
        stmt.bindDouble(4, value.duration);
        if (value.coverUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.coverUrl);
        }
        if (value.author == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.author);
        }
        // usedTime fills timestamp, the column getAll orders by.
        stmt.bindLong(7, value.usedTime);
      }
    };
  }

  @Override
  public void insert(UsedMusicEntity entity) {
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
  public List<UsedMusicEntity> getAll() {
    final String _sql = "SELECT * FROM used_music_table ORDER BY timestamp DESC";
    // A pooled statement with no arguments, handed back in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfMusicPath = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("data_json");
      final int _cursorIndexOfUsedTime = _cursor.getColumnIndexOrThrow("timestamp");
      // Presized from the row count. An empty table gives an empty list.
      final List<UsedMusicEntity> _result = new ArrayList<UsedMusicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UsedMusicEntity _item;
        _item = new UsedMusicEntity();
        final long _tmpMusicId;
        _tmpMusicId = _cursor.getLong(_cursorIndexOfMusicId);
        _item.musicId = _tmpMusicId;
        final String _tmpMusicName;
        _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
        _item.musicName = _tmpMusicName;
        final String _tmpMusicPath;
        _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
        _item.musicPath = _tmpMusicPath;
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.coverUrl = _tmpCoverUrl;
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.author = _tmpAuthor;
        final long _tmpUsedTime;
        _tmpUsedTime = _cursor.getLong(_cursorIndexOfUsedTime);
        _item.usedTime = _tmpUsedTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
