/*
 * Drives BusinessUtils.saveDraft and clearUnusedFiles against real files and the Room draft table.
 * Each test builds a two-segment model in the cache directory, made of a small image shown for
 * 3000 ms and a generated 5000 ms video. It saves the model through the callback helper save and
 * reads rows back with rows, matching each row's coverPath field against the name. Before each
 * test, setUp registers a free-space figure for the data directory and resolves the draft segment
 * directory; one test overrides the space to force a failure. Database reads go through offMain.
 */
package com.bytedance.ad.videotool.base.utils;

import android.app.Application;
import android.os.Environment;

import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.ss.android.medialib.MediaFileProbe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drafts (J02 startup recovery, J35/J41 save draft): stored in Room through the committed AppDatabase_Impl/DraftDao_Impl. */
@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Directory that saved segments are copied into; its absolute path is the prefix checked after
     * a save.
     */
    private File draftDir;

    @Before
    public void setUp() {
        // The arguments are the total, free and available block counts: 1 << 20 total and 1 << 18
        // both free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);   // 1 GB free
        draftDir = FileUtils.getInternalDir("draft_segment_video");
    }

    @Test
    public void saveDraftCopiesSegmentsTakesTheCoverFromTheCoverSegmentAndResavesInPlace() throws Exception {
        // A cover time of 4000 lies past the end of the 3000 ms image segment, which puts it 1000
        // ms into the second segment.
        VideoModel model = model("draft-a", 4000);   // segments of 3000 (image) and 5000 (video): cover in the video
        // Keeps the original video file so its bytes can be compared with the copy once save has
        // rewritten the segment paths.
        File video = new File(model.videoList.get(1).path);

        assertEquals("ok", save(model));
        // After the save, each segment path in the model points to its copy under draftDir.
        for (SegmentVideoModel segment : model.videoList) assertTrue(segment.path, segment.path.startsWith(draftDir.getAbsolutePath()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(model.videoList.get(1).path).toPath()));
        List<DraftEntity> rows = rows("draft-a");
        assertEquals(1, rows.size());
        DraftEntity row = rows.get(0);
        assertEquals(1, row.draftType);
        assertTrue(row.videoPath, row.videoPath.startsWith(FileUtils.getInternalDir("cover").getAbsolutePath()));
        VideoModel stored = YPJsonUtils.fromJson(row.draftJson, VideoModel.class);
        // The stored JSON carries the rewritten paths, not the cache originals.
        assertEquals(model.videoList.get(1).path, stored.videoList.get(1).path);

        // Giving the model the saved row's draftId makes the second save reuse that row. The row
        // count stays at 1 and the path that was already copied stays unchanged.
        stored.draftId = row.draftId;                 // editing the draft again, then saving
        stored.videoName = "draft-a";
        String copied = stored.videoList.get(0).path;
        assertEquals("ok", save(stored));
        assertEquals(1, rows("draft-a").size());
        assertEquals(copied, stored.videoList.get(0).path);
    }

    @Test
    public void saveDraftFailsWithoutSpaceAndStoresNothing() throws Exception {
        // Only 100 free blocks against 1 << 18 in setUp. The save must report failure and write no
        // row.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 100, 100);
        assertEquals("failed", save(model("draft-b", 1000)));
        assertTrue(rows("draft-b").isEmpty());
    }

    @Test
    public void clearUnusedFilesKeepsDraftFilesDropsStrayOnesAndDraftsWhoseFilesAreGone() throws Exception {
        VideoModel model = model("draft-c", 1000);
        assertEquals("ok", save(model));
        File stray = new File(draftDir, "stray.mp4");
        Files.write(stray.toPath(), new byte[]{1, 2, 3});

        // Runs off the main thread like the queries, since the sweep works with the draft table.
        offMain(() -> BusinessUtils.clearUnusedFiles(app));
        // A file in the draft directory that no draft refers to is deleted, while the draft's own
        // segment file stays.
        assertFalse(stray.exists());
        assertTrue(new File(model.videoList.get(1).path).exists());
        assertEquals(1, rows("draft-c").size());

        // Deleting the draft's segment file makes the next sweep drop the draft row itself.
        assertTrue(new File(model.videoList.get(1).path).delete());
        offMain(() -> BusinessUtils.clearUnusedFiles(app));
        assertTrue(rows("draft-c").isEmpty());
    }

    /**
     * Writes a 9-byte image file and a 720x1280, 5000 ms mp4, then wraps them as segments of 3000
     * and 5000 ms with draftType 1 and the given cover time.
     */
    private VideoModel model(String name, int coverTime) throws Exception {
        File image = new File(app.getCacheDir(), name + ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 9, 9, 9, 9, 9, 9, 9});
        File video = new File(app.getCacheDir(), name + ".mp4");
        assertTrue(MediaFileProbe.writeMp4(video.getPath(), 720, 1280, 5000));
        VideoModel model = new VideoModel();
        model.videoName = name;
        model.draftType = 1;
        model.videoCoverTime = coverTime;
        model.videoList.add(segment(image, 3000));
        model.videoList.add(segment(video, 5000));
        return model;
    }

    private static SegmentVideoModel segment(File file, int length) {
        SegmentVideoModel segment = new SegmentVideoModel();
        segment.path = file.getAbsolutePath();
        segment.endTime = length;
        return segment;
    }

    /**
     * Waits until either callback has set the result, then returns "ok" or "failed" so tests can
     * compare plain strings.
     */
    private static String save(VideoModel model) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        BusinessUtils.saveDraft(model, new BusinessUtils.DBOperateListener<VideoModel>() {
            @Override
            public void onSuccess(VideoModel data) {
                result.set("ok");
            }

            @Override
            public void onFailure(VideoModel data) {
                result.set("failed");
            }
        });
        Waits.until(() -> result.get() != null);
        return result.get();
    }

    /**
     * Loads every draft and keeps those whose coverPath equals the given name. The list is filled
     * on the worker thread and read only after get() returns, which orders the writes before the
     * read.
     */
    private List<DraftEntity> rows(String name) throws Exception {
        List<DraftEntity> rows = new ArrayList<>();
        offMain(() -> {
            for (DraftEntity e : AppDatabase.getInstance(app).draftDao().getAll()) if (name.equals(e.coverPath)) rows.add(e);
        });
        return rows;
    }

    /** Room refuses the main thread, as the app's callers do not use it. */
    private static void offMain(Runnable work) throws Exception {
        // Uses a new single-thread executor for each call. get() blocks until the work ends and
        // rethrows any failure as an ExecutionException, and finally shuts the executor down
        // either way.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }
}
