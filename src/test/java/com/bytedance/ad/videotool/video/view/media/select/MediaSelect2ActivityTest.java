/*
 * Tests for the media picker. They seed the Robolectric media store with rows and real files, open
 * the picker through ARouter, and drive its grid and album list. The first test picks two videos
 * and decodes the editor intent's JSON model to check that each segment path is one of the
 * inserted files and exists on disk. The second opens two pickers in turn and checks that the
 * second one's album list shows the all-videos album exactly once. addToMediaStore returns the
 * path the store assigned to each row, and it writes a playable MP4 there for videos.
 */
package com.bytedance.ad.videotool.video.view.media.select;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.utils.MediaManager;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect2Activity;
import com.ss.android.medialib.MediaFileProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: videos picked from the media store reach the editor as file paths its engine and uploaders read. */
@RunWith(RobolectricTestRunner.class)
public class MediaSelect2ActivityTest {
    /**
     * Source of the content resolver used for the store rows and of the shadow that hands out
     * started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedVideosOpenInTheEditorAsFiles() throws Exception {
        // Keeps only the video paths; the photos are inserted for the grid count and are never
        // expected in the model.
        List<String> videos = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            videos.add(addToMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip" + i + ".mp4", "video/mp4", Environment.DIRECTORY_MOVIES));
        }
        for (int i = 1; i <= 2; i++) {
            addToMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo" + i + ".jpg", "image/jpeg", Environment.DIRECTORY_PICTURES);
        }
        ARouter.getInstance().build("/video/view/activity/MediaSelect2Activity").navigation();
        MediaSelect2Activity activity = Robolectric.buildActivity(MediaSelect2Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = activity.findViewById(R.id.fragment_video_select_recyclerView);
        // Robolectric's media store keeps no media type, so its video table also lists the photos, after the videos.
        Waits.until(() -> grid.getChildCount() == 4);

        // Two videos and two photos make four cells; since the photos follow the videos, children
        // 0 and 1 are the two videos.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // The edit button may appear only after a selection, so the test waits for it before
        // clicking.
        Waits.until(() -> activity.findViewById(R.id.activity_media_select_editBtn) != null);
        activity.findViewById(R.id.activity_media_select_editBtn).performClick();
        // A one-element array lets the lambda store the intent; the assignment inside the
        // condition keeps the first intent that is not null.
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals("com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity", next[0].getComponent().getClassName());
        VideoModel model = YPJsonUtils.fromJson(next[0].getStringExtra("videoModel"), VideoModel.class);
        assertEquals(2, model.videoList.size());
        for (SegmentVideoModel segment : model.videoList) {
            // Uses the path as the failure message, so a failing segment names its path.
            assertTrue(segment.path, videos.contains(segment.path) && new File(segment.path).isFile());
        }
    }

    @Test
    public void aSecondPickerListsTheAllVideosAlbumOnce() throws Exception {
        // A single video row is enough to make each grid non-empty.
        addToMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", Environment.DIRECTORY_MOVIES);
        List<ActivityController<MediaSelect2Activity>> opened = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ARouter.getInstance().build("/video/view/activity/MediaSelect2Activity").navigation();
            // The controllers are kept so that both activities can be destroyed at the end.
            opened.add(Robolectric.buildActivity(MediaSelect2Activity.class, shadowOf(app).getNextStartedActivity()).setup());
            RecyclerView grid = opened.get(i).get().findViewById(R.id.fragment_video_select_recyclerView);
            // Each picker must finish loading before the next opens, so the second opens after the
            // first has read the store.
            Waits.until(() -> grid.getChildCount() > 0);
        }
        MediaSelect2Activity second = opened.get(1).get();
        View albumTitle = second.findViewById(R.id.albumTV);
        while (!albumTitle.hasOnClickListeners()) albumTitle = (View) albumTitle.getParent();
        // The while loop above climbs from the title to the nearest ancestor with a click
        // listener, so the click reaches whichever view handles it.
        albumTitle.performClick();
        Waits.until(() -> second.getSupportFragmentManager().findFragmentByTag("select_album") != null
                && second.getSupportFragmentManager().findFragmentByTag("select_album").getView() != null);
        // The fragment's root view is the album RecyclerView itself.
        RecyclerView albums = (RecyclerView) second.getSupportFragmentManager().findFragmentByTag("select_album").getView();
        int allVideos = 0;
        // Binds every adapter position into a fresh holder of view type 0 instead of reading
        // on-screen children, so albums scrolled out of view are counted too.
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = albums.getAdapter().createViewHolder(albums, 0);
            albums.getAdapter().bindViewHolder(holder, i);
            // The album name is read from the item view's second child.
            if (MediaManager.allVideoAlbumName.equals(((TextView) ((ViewGroup) holder.itemView).getChildAt(1)).getText().toString())) allVideos++;
        }
        // Destroys both pickers before the assertion, so they are torn down even when the count is
        // wrong.
        for (ActivityController<MediaSelect2Activity> controller : opened) controller.destroy();
        assertEquals(1, allVideos);
    }

    /** Inserts a media row as a camera or download would, writes its file and returns the file's path. */
    private String addToMediaStore(Uri table, String name, String mime, String dir) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        // 3000 ms, matching the length of the MP4 written below.
        values.put(MediaStore.MediaColumns.DURATION, 3000);
        Uri uri = app.getContentResolver().insert(table, values);
        String path;
        // The DATA column holds the file path that the store chose from the name and relative
        // path.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Fails the test at once if the inserted row cannot be read back.
            assertTrue(cursor.moveToFirst());
            path = cursor.getString(0);
        }
        // The store gives only a path, so the directory must exist before a file can be written
        // there.
        new File(path).getParentFile().mkdirs();
        if (mime.startsWith("video")) {
            // Videos get a real 720 by 1280, 3000 ms MP4, so readers of the file find actual video
            // data.
            assertTrue(MediaFileProbe.writeMp4(path, 720, 1280, 3000));
        } else {
            try (FileOutputStream out = new FileOutputStream(path)) {
                // Images get a four-byte file, enough for the path to exist and not be empty.
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
            }
        }
        return path;
    }
}
