/*
 * Implements AppDatabase on Room's runtime: it creates, checks and clears draft_table,
 * visited_music and used_music_table, and builds one DAO per table on demand. createOpenHelper
 * wires a RoomOpenHelper delegate that creates the tables in a fresh file and compares the on-disk
 * schema with the expected column lists. On open, the delegate stores the database before
 * notifying callbacks. The DAOs receive this object and run their statements through its
 * transaction and query methods, while the invalidation tracker watches the same three tables.
 */
package com.bytedance.ad.videotool.epaidb;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.bytedance.ad.videotool.epaidb.dao.DraftDao;
import com.bytedance.ad.videotool.epaidb.dao.DraftDao_Impl;
import com.bytedance.ad.videotool.epaidb.dao.UsedMusicDao;
import com.bytedance.ad.videotool.epaidb.dao.UsedMusicDao_Impl;
import com.bytedance.ad.videotool.epaidb.dao.VisitMusicDao;
import com.bytedance.ad.videotool.epaidb.dao.VisitMusicDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile and written at most once, under this object's lock, in its getter,
   * so every caller shares one DAO instance per database.
   */
  private volatile DraftDao _draftDao;

  private volatile VisitMusicDao _visitMusicDao;

  private volatile UsedMusicDao _usedMusicDao;

  /**
   * Builds the SQLite open helper from the configuration Room assembled. The file name and the
   * helper factory come from that configuration, and the callback is a RoomOpenHelper around the
   * delegate below, declared as schema version 1.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two trailing hashes identify the expected schema version
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column lists in these CREATE statements must stay identical to the TableInfo maps in
        // validateMigration(), or every open fails with IllegalStateException.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_path` TEXT, `draft_title` TEXT, `timestamp` INTEGER NOT NULL, `cover_path` TEXT, `draft_json` TEXT, `draft_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `visited_music` (`musicId` INTEGER NOT NULL, `url` TEXT, `name` TEXT, PRIMARY KEY(`musicId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `used_music_table` (`musicId` INTEGER NOT NULL, `name` TEXT, `category` TEXT, `duration` REAL NOT NULL, `url` TEXT, `data_json` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`musicId`))");
        // room_master_table stores the identity hash. The string written here is the same first
        // hash passed to RoomOpenHelper at the end of this method, and RoomOpenHelper compares the
        // stored value with it when the file is opened again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"db7522383bf921cfcd20e336ec7ae133\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `draft_table`");
        _db.execSQL("DROP TABLE IF EXISTS `visited_music`");
        _db.execSQL("DROP TABLE IF EXISTS `used_music_table`");
      }

      // Runs only when the file is first created. The null check skips notification when no
      // callback list was set.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Notify the registered database callbacks
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before any callback's onOpen()
        // runs, so the callbacks see both ready.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Rebuilds the expected shape of each table as TableInfo and compares it with TableInfo.read
      // from the open file. Each Column takes a name, an SQL type, a not-null flag and a
      // primary-key position, where 0 means not part of the key. The first table that differs
      // throws IllegalStateException with both shapes in the message, so opening fails before any
      // DAO runs against a mismatched schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDraftTable = new HashMap<String, TableInfo.Column>(7);
        // Example: id is INTEGER, not null, at position 1 of the primary key, matching the
        // AUTOINCREMENT column in createAllTables.
        _columnsDraftTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDraftTable.put("video_path", new TableInfo.Column("video_path", "TEXT", false, 0));
        _columnsDraftTable.put("draft_title", new TableInfo.Column("draft_title", "TEXT", false, 0));
        _columnsDraftTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsDraftTable.put("cover_path", new TableInfo.Column("cover_path", "TEXT", false, 0));
        _columnsDraftTable.put("draft_json", new TableInfo.Column("draft_json", "TEXT", false, 0));
        _columnsDraftTable.put("draft_type", new TableInfo.Column("draft_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftTable = new TableInfo("draft_table", _columnsDraftTable, _foreignKeysDraftTable, _indicesDraftTable);
        final TableInfo _existingDraftTable = TableInfo.read(_db, "draft_table");
        if (! _infoDraftTable.equals(_existingDraftTable)) {
          throw new IllegalStateException("Migration didn't properly handle draft_table(com.bytedance.ad.videotool.epaidb.entity.DraftEntity).\n"
                  + " Expected:\n" + _infoDraftTable + "\n"
                  + " Found:\n" + _existingDraftTable);
        }
        final HashMap<String, TableInfo.Column> _columnsVisitedMusic = new HashMap<String, TableInfo.Column>(3);
        _columnsVisitedMusic.put("musicId", new TableInfo.Column("musicId", "INTEGER", true, 1));
        _columnsVisitedMusic.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsVisitedMusic.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitedMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitedMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitedMusic = new TableInfo("visited_music", _columnsVisitedMusic, _foreignKeysVisitedMusic, _indicesVisitedMusic);
        final TableInfo _existingVisitedMusic = TableInfo.read(_db, "visited_music");
        if (! _infoVisitedMusic.equals(_existingVisitedMusic)) {
          throw new IllegalStateException("Migration didn't properly handle visited_music(com.bytedance.ad.videotool.epaidb.entity.VisitedMusicEntity).\n"
                  + " Expected:\n" + _infoVisitedMusic + "\n"
                  + " Found:\n" + _existingVisitedMusic);
        }
        final HashMap<String, TableInfo.Column> _columnsUsedMusicTable = new HashMap<String, TableInfo.Column>(7);
        _columnsUsedMusicTable.put("musicId", new TableInfo.Column("musicId", "INTEGER", true, 1));
        _columnsUsedMusicTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUsedMusicTable.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        // duration is expected as REAL and not null, which matches UsedMusicDao_Impl binding it
        // with bindDouble.
        _columnsUsedMusicTable.put("duration", new TableInfo.Column("duration", "REAL", true, 0));
        _columnsUsedMusicTable.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsUsedMusicTable.put("data_json", new TableInfo.Column("data_json", "TEXT", false, 0));
        _columnsUsedMusicTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsedMusicTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsedMusicTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsedMusicTable = new TableInfo("used_music_table", _columnsUsedMusicTable, _foreignKeysUsedMusicTable, _indicesUsedMusicTable);
        final TableInfo _existingUsedMusicTable = TableInfo.read(_db, "used_music_table");
        if (! _infoUsedMusicTable.equals(_existingUsedMusicTable)) {
          throw new IllegalStateException("Migration didn't properly handle used_music_table(com.bytedance.ad.videotool.epaidb.entity.UsedMusicEntity).\n"
                  + " Expected:\n" + _infoUsedMusicTable + "\n"
                  + " Found:\n" + _existingUsedMusicTable);
        }
      }
    }, "db7522383bf921cfcd20e336ec7ae133", "2f71ef28ff2785697336e2de30987320");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must cover every table created in createAllTables(); a table left out is not tracked for
    // changes.
    return new InvalidationTracker(this, "draft_table","visited_music","used_music_table");
  }

  /**
   * Empties all three tables in one transaction, then compacts the file. assertNotMainThread
   * rejects calls made from the main thread, so this method has to run on a worker thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `draft_table`");
      _db.execSQL("DELETE FROM `visited_music`");
      _db.execSQL("DELETE FROM `used_music_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, after endTransaction, so they run even when a DELETE threw.
      // The FULL checkpoint copies WAL pages into the main file, and VACUUM then rebuilds the file
      // to free space. SQLite refuses VACUUM inside a transaction, so it is skipped when the
      // caller still holds an outer transaction that the endTransaction above did not close.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DraftDao draftDao() {
    // The fast path reads the volatile field without locking. The second null check inside
    // synchronized stops two threads that both saw null from creating two DAOs.
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  @Override
  public VisitMusicDao visitMusicDao() {
    // Same double-checked creation as draftDao().
    if (_visitMusicDao != null) {
      return _visitMusicDao;
    } else {
      synchronized(this) {
        if(_visitMusicDao == null) {
          _visitMusicDao = new VisitMusicDao_Impl(this);
        }
        return _visitMusicDao;
      }
    }
  }

  @Override
  public UsedMusicDao usedMusicDao() {
    // Same double-checked creation as draftDao().
    if (_usedMusicDao != null) {
      return _usedMusicDao;
    } else {
      synchronized(this) {
        if(_usedMusicDao == null) {
          _usedMusicDao = new UsedMusicDao_Impl(this);
        }
        return _usedMusicDao;
      }
    }
  }
}
