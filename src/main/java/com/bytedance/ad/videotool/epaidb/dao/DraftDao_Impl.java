/*
 * Implements DraftDao with SQL over draft_table, using an insert-or-replace adapter, a
 * delete-by-id adapter, and two queries that map cursor rows back into DraftEntity objects, newest
 * timestamp first. Entity fields pair with columns by position, and the reads use the same pairing
 * as the writes: name is stored in video_path, coverPath in draft_title and videoPath in
 * cover_path. A change to one side of that pairing has to be mirrored in bind and in both queries.
 */
package com.bytedance.ad.videotool.epaidb.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;

import java.util.ArrayList;
import java.util.List;

public class DraftDao_Impl implements DraftDao {
  private final RoomDatabase database;

  /**
   * Both adapters are built once in the constructor and reused. Each compiles the SQL from its
   * createQuery and binds one entity per execution.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  public DraftDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DraftEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign a new id when the entity's id is 0
        return "INSERT OR REPLACE INTO `draft_table`(`id`,`video_path`,`draft_title`,`timestamp`,`cover_path`,`draft_json`,`draft_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftEntity value) {
        // Under OR REPLACE, a nonzero draftId that already exists overwrites that row. Example:
        // draftId 5 with row 5 present replaces row 5, while draftId 0 adds a new row.
        stmt.bindLong(1, value.draftId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.coverPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.coverPath);
        }
        // createTime goes into timestamp, the column both queries sort on.
        stmt.bindLong(4, value.createTime);
        if (value.videoPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.videoPath);
        }
        if (value.draftJson == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.draftJson);
        }
        stmt.bindLong(7, value.draftType);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DraftEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `draft_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftEntity value) {
        // Rows are matched on id alone; the entity's other fields play no part in the delete.
        stmt.bindLong(1, value.draftId);
      }
    };
  }

  @Override
  public void insert(DraftEntity entity) {
    // endTransaction() sits in finally, so it runs even when the insert throws; setTransactionSuccessful() is reached only after the
    // insert succeeds.
    database.beginTransaction();
    try {
      // The id SQLite assigns is not handed back, since this method returns nothing.
      insertionAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(DraftEntity entity) {
    int _total = 0;
    database.beginTransaction();
    try {
      // handle returns how many rows the DELETE removed: 0 when no row has that draftId, otherwise
      // 1, because id is the primary key.
      _total += deletionAdapter.handle(entity);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<DraftEntity> getAll() {
    // SQLite table names are case-insensitive, so DRAFT_TABLE reaches draft_table. DESC puts the
    // latest timestamp first.
    final String _sql = "SELECT * FROM DRAFT_TABLE ORDER BY timestamp DESC";
    // acquire takes a pooled statement sized for zero arguments. release in finally returns it to
    // the pool, so it must not be used once this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfDraftId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("video_path");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("draft_title");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("cover_path");
      final int _cursorIndexOfDraftJson = _cursor.getColumnIndexOrThrow("draft_json");
      final int _cursorIndexOfDraftType = _cursor.getColumnIndexOrThrow("draft_type");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftEntity _item;
        _item = new DraftEntity();
        final int _tmpDraftId;
        _tmpDraftId = _cursor.getInt(_cursorIndexOfDraftId);
        _item.draftId = _tmpDraftId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _item.coverPath = _tmpCoverPath;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final String _tmpVideoPath;
        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        _item.videoPath = _tmpVideoPath;
        final String _tmpDraftJson;
        _tmpDraftJson = _cursor.getString(_cursorIndexOfDraftJson);
        _item.draftJson = _tmpDraftJson;
        final int _tmpDraftType;
        _tmpDraftType = _cursor.getInt(_cursorIndexOfDraftType);
        _item.draftType = _tmpDraftType;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DraftEntity> getByType(int type) {
    final String _sql = "SELECT * FROM DRAFT_TABLE where draft_type = ? ORDER BY timestamp DESC";
    // One argument slot, filled with type at index 1, because binding is 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = database.query(_statement);
    try {
      // Row mapping is the same as in getAll, with the same column-to-field pairing.
      final int _cursorIndexOfDraftId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("video_path");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("draft_title");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("cover_path");
      final int _cursorIndexOfDraftJson = _cursor.getColumnIndexOrThrow("draft_json");
      final int _cursorIndexOfDraftType = _cursor.getColumnIndexOrThrow("draft_type");
      final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftEntity _item;
        _item = new DraftEntity();
        final int _tmpDraftId;
        _tmpDraftId = _cursor.getInt(_cursorIndexOfDraftId);
        _item.draftId = _tmpDraftId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _item.coverPath = _tmpCoverPath;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final String _tmpVideoPath;
        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        _item.videoPath = _tmpVideoPath;
        final String _tmpDraftJson;
        _tmpDraftJson = _cursor.getString(_cursorIndexOfDraftJson);
        _item.draftJson = _tmpDraftJson;
        final int _tmpDraftType;
        _tmpDraftType = _cursor.getInt(_cursorIndexOfDraftType);
        _item.draftType = _tmpDraftType;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
