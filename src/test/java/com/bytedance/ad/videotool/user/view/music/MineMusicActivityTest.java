/*
 * Verifies the used-music list. use() builds a Music from JSON and copies its id, its name and the
 * current time into a UsedMusicEntity. It also stores the whole Music as JSON, then inserts the
 * entity through the app database's DAO on a worker thread that it joins. The test records three
 * uses, two of them for the same track, and then opens the screen through the router. It waits for
 * the list to show and checks that both names appear and the repeated one appears once.
 */
package com.bytedance.ad.videotool.user.view.music;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.UsedMusicEntity;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 My music: tracks the editor recorded as used are listed, newest use kept once per track. */
@RunWith(RobolectricTestRunner.class)
public class MineMusicActivityTest {
    @Test
    public void usedMusicIsListedOncePerTrack() throws Exception {
        use(7001, "Morning");
        use(7002, "Evening");
        // Same id as the first use but a later usedTime, so the screen must fold the two rows into
        // a single entry.
        use(7001, "Morning");
        SignIn.as("Cy");
        UserRouterUtils.navigate("/user/view/activity/MineMusicActivity", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MineMusicActivity activity = Robolectric.buildActivity(MineMusicActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.fragment_local_music_recyclerView);
        // The list turning visible is taken as the sign that loading has finished, before the
        // adapter's data is read.
        Waits.until(() -> list.getVisibility() == View.VISIBLE);
        List<String> names = new ArrayList<>();
        for (Object m : ((BaseAdapter<?>) list.getAdapter()).getData()) names.add(((Music) m).getMusicName());
        assertTrue(names.contains("Morning") && names.contains("Evening"));
        // indexOf equals lastIndexOf only when the name occurs at most once. The contains check
        // above already ensures it occurs at least once.
        assertEquals(names.indexOf("Morning"), names.lastIndexOf("Morning"));
    }

    /** What the editor's "use music" step writes. */
    private static void use(long id, String name) throws Exception {
        // Parsing JSON fills the Music through the same field names, such as music_name, that
        // parsed responses use.
        Music music = YPJsonUtils.fromJson("{\"id\":" + id + ",\"music_name\":\"" + name + "\",\"duration\":30}", Music.class);
        UsedMusicEntity entity = new UsedMusicEntity();
        entity.musicId = music.getId();
        entity.musicName = music.getMusicName();
        entity.usedTime = System.currentTimeMillis();
        // The author field holds the whole Music serialized as JSON.
        entity.author = YPJsonUtils.toJson(music);
        Thread t = new Thread(() -> AppDatabase.getInstance(BaseConfig.getApplication()).usedMusicDao().insert(entity));
        // join() blocks until the insert returns, so the rows exist before the screen opens and
        // reads them.
        t.start();
        t.join();
    }
}
