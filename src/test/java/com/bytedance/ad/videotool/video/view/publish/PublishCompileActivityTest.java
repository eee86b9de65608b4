/*
 * Tests for the compile screen. publish() runs operate type 101 with one advertiser id and returns
 * the intent of the page the screen opens next; the first two tests compare that intent's class
 * and extras. Because Robolectric does not run a service for bindService, publish() starts
 * ShortVideoPublishService itself. It gives the service a copy of the model whose publish path
 * names the file to upload, then registers the service's binder for the binding the screen makes.
 * The screen is then built, and the main looper is idled 100 ms at a time until it starts another
 * activity. The save test uses operate type 300 and then reads the media store.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Clips;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.view.publish.service.ShortVideoPublishService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41/J42 compile screen: compile, upload through the publish service, sync to the advertisers, then the success or retry page; J43 save to gallery. */
@RunWith(RobolectricTestRunner.class)
public class PublishCompileActivityTest {
    /**
     * Success and failure both open this class; a failure is told apart by its isFail extra.
     */
    private static final String RESULT_PAGE = "com.bytedance.ad.videotool.video.view.publish.PublishSuccessActivity";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        SignIn.out();
    }

    @Test
    public void oneStepPublishCompilesUploadsSyncsAndShowsSuccess() throws Exception {
        // Uploads the file the screen compiles to, so the service sends what compiling produced.
        Intent page = publish(new File(ShortVideoConfig.ROOT_DIR, "publish/video_publish.mp4"));

        assertEquals(RESULT_PAGE, page.getComponent().getClassName());
        // The server must hold an upload under the videoId that the result page received.
        assertNotNull(LocalServer.get().upload(page.getStringExtra("videoId")));
        boolean synced = false;
        // The sync request must carry the advertiser id 1001 that publish() passes in.
        for (String r : LocalServer.get().requests) synced |= r.startsWith("video_capture/api/video/sync_advertiser") && r.contains("sub_advertiser_ids=1001");
        assertTrue(synced);
    }

    @Test
    public void failedUploadOpensTheRetryPage() throws Exception {
        // A file in the cache dir that is never written, so the upload fails.
        Intent page = publish(new File(app.getCacheDir(), "missing.mp4"));

        assertEquals(RESULT_PAGE, page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("isFail", false));
    }

    @Test
    public void savedVideoIsInTheGallery() throws Exception {
        VideoModel model = Clips.oneClip("saved.mp4", 3000);

        ARouter.getInstance().build("/video/view/activity/PublishCompileActivity").withObject("videoModel", model).withInt("operateType", 300).navigation();
        PublishCompileActivity activity = Robolectric.buildActivity(PublishCompileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        // Idles 100 ms per round so that the delayed posts pacing the compile can run.
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });

        // Saving leads to the local-finish page instead of the publish result page.
        assertEquals("com.bytedance.ad.videotool.video.view.publish.PublishLocalFinishActivity", next[0].getComponent().getClassName());
        try (Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.RELATIVE_PATH, MediaStore.Video.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The saved row's relative path must lie under DCIM.
            assertTrue(row.getString(0).startsWith("DCIM"));
            // The row's DATA path must point at a non-empty file.
            assertTrue(new File(row.getString(1)).length() > 0);
        }
    }

    /** Runs the screen with operate type 101 until it opens its result page; the service uploads the given file. */
    private Intent publish(File uploaded) throws Exception {
        SignIn.as("one-step");
        VideoModel model = Clips.oneClip("clip.mp4", 3000);
        model.videoName = "One step";

        // Robolectric runs no service for bindService: the publish service is started here with the
        // model the screen hands it (compiled to its fixed publish path) and its binder is given to the binding.
        VideoModel compiled = YPJsonUtils.fromJson(YPJsonUtils.toJson(model), VideoModel.class);
        compiled.videoPublishPath = uploaded.getAbsolutePath();
        Intent start = new Intent(app, ShortVideoPublishService.class).putExtra("extra_video_publish_args", YPJsonUtils.toJson(compiled));
        // startCommand(0, 1) delivers the start intent with flags 0 and start id 1, so the service
        // reads its publish arguments before being bound.
        ShortVideoPublishService service = Robolectric.buildService(ShortVideoPublishService.class, start).create().startCommand(0, 1).get();
        // Any bindService to this component now gets the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShortVideoPublishService.class), service.onBind(start));

        ARouter.getInstance().build("/video/view/activity/PublishCompileActivity").withObject("videoModel", model)
                .withInt("operateType", 101).withStringArrayList("selectAdvertiserIds", new ArrayList<>(Collections.singletonList("1001"))).navigation();
        PublishCompileActivity activity = Robolectric.buildActivity(PublishCompileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        Waits.until(() -> {   // the engine stand-in paces compiling with delayed posts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reads the intent the compile screen started, not one from the application.
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }
}
