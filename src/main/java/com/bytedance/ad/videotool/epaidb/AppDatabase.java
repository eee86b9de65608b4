/*
 * Provides one process-wide Room database holding drafts, visited music and used music, and hands
 * out a DAO for each table. getInstance builds it on the first call, and later calls return that
 * same instance whatever context they pass.
 */
package com.bytedance.ad.videotool.epaidb;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.bytedance.ad.videotool.epaidb.dao.DraftDao;
import com.bytedance.ad.videotool.epaidb.dao.UsedMusicDao;
import com.bytedance.ad.videotool.epaidb.dao.VisitMusicDao;

public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The volatile field is checked again under the class lock, so concurrent
                    // first calls build only one database. The application context keeps the
                    // long-lived instance from holding on to a shorter-lived context.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static AppDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context,
                AppDatabase.class,
                "local_international_db").build();
    }

    public abstract DraftDao draftDao();
    public abstract VisitMusicDao visitMusicDao();
    public abstract UsedMusicDao usedMusicDao();
}
