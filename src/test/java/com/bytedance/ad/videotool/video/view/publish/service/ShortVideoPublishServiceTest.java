/*
 * Tests for the upload step. The first writes a 300 KiB file, starts and binds
 * ShortVideoPublishService, publishes, and checks that the server stored the exact bytes, that
 * progress starts at 0, ends at 100 and never falls, and that the service stopped itself. The
 * second builds a Publisher on a factory whose config answer carries an error code, and checks
 * that the failure passes on its message and that no upload future was ever created. Recorder
 * collects the three callbacks, and each wait ends on either an id or a failure.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.UploadVideoConfig;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import localserver.LocalServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41/J42 upload step: the service uploads the compiled video byte for byte, with progress that only rises from 0 to 100. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPublishServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void publishUploadsTheCompiledVideoWithRisingProgressAndStops() throws Exception {
        // 300 * 1024 = 307,200 bytes; (byte) i wraps every 256, so the contents form a repeating
        // pattern and any shifted or dropped byte breaks the comparison.
        byte[] bytes = new byte[300 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File video = new File(app.getCacheDir(), "publish.mp4");
        Files.write(video.toPath(), bytes);

        Recorder recorder = new Recorder();
        ServiceController<ShortVideoPublishService> service = publish(video.getPath(), recorder);

        assertNull(recorder.failure);
        // The server's stored copy for the returned id must equal the written bytes exactly.
        assertArrayEquals(bytes, LocalServer.get().upload(recorder.videoId));
        assertEquals(0, (int) recorder.progress.get(0));
        assertEquals(100, (int) recorder.progress.get(recorder.progress.size() - 1));
        // Each value must be at least the one before, so equal neighbours are allowed but any drop
        // fails.
        for (int i = 1; i < recorder.progress.size(); i++) assertTrue(recorder.progress.get(i) >= recorder.progress.get(i - 1));
        // The service must have stopped itself once the upload ended.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aConfigAnswerWithAnErrorCodeFailsWithItsMessageAndUploadsNothing() throws Exception {
        final List<UploadVideoConfig> uploads = new ArrayList<>();
        AbstractFutureFactory factory = new AbstractFutureFactory() {
            @Override
            public Observable<BaseResModel<UploadVideoConfig>> fetchUploadConfig() {
                BaseResModel<UploadVideoConfig> response = new BaseResModel<>();
                // The answer carries error code 10001 and the message that the failure must pass
                // on.
                response.code = 10001;
                response.msg = "no upload permission";
                return Observable.just(response);
            }

            @Override
            public ProgressiveFuture<UploadVideoConfig> createFuture(VideoModel videoModel, UploadVideoConfig config) {
                // Records every call so the final assertion can show none was made; the future it
                // returns fails at once with a different message, so a started upload would also
                // fail the message check.
                uploads.add(config);
                return new ProgressiveFuture<UploadVideoConfig>() {
                    {
                        setException(new Exception("upload started"));
                    }
                };
            }
        };
        Recorder recorder = new Recorder();
        // Drives Publisher directly with the factory and recorder, without the service.
        new Publisher(factory, recorder).publish(new VideoModel());
        Waits.until(() -> recorder.videoId != null || recorder.failure != null);

        assertEquals("no upload permission", recorder.failure.getMessage());
        assertTrue(uploads.isEmpty());
    }

    private ServiceController<ShortVideoPublishService> publish(String path, Recorder recorder) throws Exception {
        VideoModel model = new VideoModel();
        model.videoPublishPath = path;
        Intent intent = new Intent(app, ShortVideoPublishService.class).putExtra("extra_video_publish_args", YPJsonUtils.toJson(model));
        ServiceController<ShortVideoPublishService> service = Robolectric.buildService(ShortVideoPublishService.class, intent).create().startCommand(0, 1);
        // The binder returned by onBind is the service's own Binder type, which exposes the
        // callbacks and publish().
        ShortVideoPublishService.Binder binder = (ShortVideoPublishService.Binder) service.get().onBind(intent);
        // The recorder is added before publish() starts, so the calls made during the upload reach
        // it.
        binder.addCallbacks(recorder);
        binder.publish();
        Waits.until(() -> recorder.videoId != null || recorder.failure != null);
        return service;
    }

    /**
     * videoId and failure are volatile so that values set by callbacks on another thread are seen
     * by the polling wait; progress is read only after the wait ends.
     */
    static class Recorder implements Callbacks {
        final List<Integer> progress = new ArrayList<>();
        volatile String videoId;
        volatile Throwable failure;

        @Override
        public void onProgress(int value) {
            progress.add(value);
        }

        @Override
        public void onSuccess(String id) {
            videoId = id;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
        }
    }
}
