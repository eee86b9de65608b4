/*
 * Opens music search through ARouter, types "Track 2", and waits until a row with a use button is
 * on screen. Each round it lets a frame pass and looks through the visible rows; if none has the
 * button, it scrolls down 200 pixels before the next check. It then checks that the local server
 * logged a search request with the keyword URL-encoded.
 */
package com.bytedance.ad.videotool.video.view.music.search;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36 search: typing searches as you type and lists the tracks found with their use buttons (use: ChooseMusicActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchActivityTest {
    @Test
    public void typedKeywordListsTheTracksFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/video/view/activity/MusicSearchActivity").withString("pageFrom", "video_edit").navigation();
        MusicSearchActivity activity = Robolectric.buildActivity(MusicSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.fragment_music_search_keyEditText)).setText("Track 2");
        RecyclerView list = activity.findViewById(R.id.fragment_music_search_recyclerView);
        View[] use = new View[1];
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));   // layout runs on frame callbacks
            // Stops at the first row holding a use button; the rows that lack one leave use[0]
            // null.
            for (int i = 0; i < list.getChildCount() && use[0] == null; i++) use[0] = list.getChildAt(i).findViewById(R.id.view_create_music_useMusicView);
            if (use[0] == null) list.scrollBy(0, 200);   // rows above the tracks fill the first screen
            return use[0] != null;
        });
        boolean searched = false;
        // ORs over every logged request, so any one matching search passes; the space in "Track 2"
        // appears as %20.
        for (String r : LocalServer.get().requests) searched |= r.startsWith("video_capture/api/music/search?keyword=Track%202");
        assertTrue(searched);
    }
}
