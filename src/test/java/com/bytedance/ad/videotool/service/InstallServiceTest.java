/*
 * Stores an unfinished edit in UserSp, runs InstallService's intent handler directly, and waits
 * until a draft row named after the edit appears. The stored edit must then be cleared, so a later
 * start does not save it again. Free space is registered for the data directory first, because
 * saving a draft fails without it.
 */
package com.bytedance.ad.videotool.service;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.bytedance.ad.videotool.Clips;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertNull;

/** J02: an edit left unfinished (the editor's snapshot in UserSp) becomes a draft at the next start. */
@RunWith(RobolectricTestRunner.class)
public class InstallServiceTest {
    @Test
    public void unfinishedEditIsSavedAsADraftOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        VideoModel edit = Clips.oneClip("unfinished.mp4", 3000);
        edit.videoName = "unfinished-edit";
        UserSp.getInstance().setVideoEditTemp(edit);

        // create() runs onCreate, and onHandleIntent is then called directly on the test thread.
        InstallService service = Robolectric.buildService(InstallService.class).create().get();
        service.onHandleIntent(new Intent(app, InstallService.class));

        // Each poll runs the Room query on a worker thread and returns whether a row whose
        // coverPath equals the edit's name exists.
        Waits.until(() -> offMain(() -> {
            for (DraftEntity e : AppDatabase.getInstance(app).draftDao().getAll()) if ("unfinished-edit".equals(e.coverPath)) return true;
            return false;
        }));
        // Clearing the snapshot is what keeps the draft from being saved twice.
        assertNull(UserSp.getInstance().getVideoEditTemp());
    }

    /** Room refuses the main thread. */
    private static boolean offMain(Callable<Boolean> query) throws Exception {
        // Returns the query's result; get() blocks until the query is done, and the executor is
        // shut down in finally either way.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(query).get();
        } finally {
            executor.shutdown();
        }
    }
}
