/*
 * Tests for the music chooser opened from the editor and for the download helper it uses. The UI
 * tests route through ARouter with pageFrom "video_edit", build the activity from the started
 * intent, and put frame() into each wait condition so that layout keeps running while they wait.
 * One test presses "use" on the first free track and checks the result handed back; another checks
 * that a signed-out user sees three tabs and that the purchased tab shows its reminder instead of
 * its list. The download test drives MusicDownloadPlayHelper with a URL the local server cannot
 * serve.
 */
package com.bytedance.ad.videotool.video.view.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.fragment.music.IDownloadPlayView;
import com.bytedance.ad.videotool.base.fragment.music.MusicDownloadPlayHelper;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import java.time.Duration;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: from the editor, the free music of the first category is listed, and "use" returns the downloaded track. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMusicActivityTest {
    @Test
    public void usingAFreeTrackDownloadsItAndReturnsItToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/video/view/activity/ChooseMusicActivity").withString("pageFrom", "video_edit").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChooseMusicActivity activity = Robolectric.buildActivity(ChooseMusicActivity.class, intent).setup().get();

        RecyclerView categories = activity.findViewById(R.id.activity_choose_music_categoryRecyclerView);
        // frame() always returns true, so placing it first in the chain advances the clock 16 ms
        // on every check without changing the result.
        Waits.until(() -> frame() && categories.getAdapter().getItemCount() > 0 && activity.findViewById(R.id.fragment_free_music_recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.fragment_free_music_recyclerView);
        // the load-more footer shows before the tracks arrive
        Waits.until(() -> frame() && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.view_create_music_useMusicView) != null);

        // Clicks the use button found in the first row, which the wait above guarantees is a track
        // row and not the footer.
        list.getChildAt(0).findViewById(R.id.view_create_music_useMusicView).performClick();
        // Finishing is the sign that the chooser has set its result.
        Waits.until(() -> frame() && activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The path extra must name a downloaded, non-empty file.
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        assertNotNull((MusicModel) result.getSerializableExtra("music_model"));
    }

    @Test
    public void aTrackTheServerDoesNotHaveFailsAndIsNotKept() throws Exception {
        // Builds a track with id 9901 whose only play URL points under the local server's base
        // URL, at an uploads path that has no file.
        Music music = YPJsonUtils.fromJson("{\"id\":9901,\"music_name\":\"gone\",\"play_url\":{\"url_list\":[\""
                + LocalServer.get().baseUrl() + "uploads/9901.mp3\"]}}", Music.class);
        MusicModel model = music.convertToMusicModel();
        // Holds the path (a String) if the download completes, or the model itself if it fails;
        // whichever callback comes first ends the wait.
        final Object[] outcome = new Object[1];
        new MusicDownloadPlayHelper(new IDownloadPlayView() {
            public MusicModel getMusicModel() { return model; }
            // No host activity is given; the helper is run here without any screen.
            public Activity getHostActivity() { return null; }
            public boolean isActive() { return true; }
            public void onProgressChanged(int downloadProgress, int totalLength) { }
            public void onDownloadComplete(String path, MusicModel data) { outcome[0] = path; }
            public void onDownloadError(MusicModel data) { outcome[0] = data; }
        }).download(model, 0);
        Waits.until(() -> outcome[0] != null);

        // assertSame against the model shows that the error callback ran, since the complete
        // callback stores a String.
        assertSame(model, outcome[0]);
        // A failed download must leave no file under its usual name in rootDir + "download".
        assertFalse(new File(ShortVideoConfig.rootDir + "download", "9901.mp3").exists());
    }

    @Test
    public void favouriteAndPurchasedTabsFollowTheFreeOneAndAskALoggedOutUserToLogIn() throws Exception {
        // Signs out before opening, so the purchased tab meets a logged-out user.
        SignIn.out();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/video/view/activity/ChooseMusicActivity").withString("pageFrom", "video_edit").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChooseMusicActivity activity = Robolectric.buildActivity(ChooseMusicActivity.class, intent).setup().get();

        RecyclerView categories = activity.findViewById(R.id.activity_choose_music_categoryRecyclerView);
        ViewPager pager = activity.findViewById(R.id.activity_choose_music_viewPager);
        Waits.until(() -> frame() && categories.getAdapter().getItemCount() > 0 && pager.getAdapter().getCount() > 0);
        // Free, favourite and purchased make three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // The purchased page is the last one, at index 2.
        assertEquals(activity.getString(R.string.music_buyed), pager.getAdapter().getPageTitle(2).toString());

        // the purchased list stays behind the login
        pager.setCurrentItem(2);
        // The page's fragment creates its views only after the pager switches and lays out, hence
        // the wait.
        Waits.until(() -> frame() && activity.findViewById(R.id.fragment_fee_music_reminderLayout) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_fee_music_reminderLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_fee_music_recyclerView).getVisibility());
    }

    /** Lets a frame pass: layout runs on frame callbacks, which wait for the clock. */
    private static boolean frame() {
        // idleFor runs every main-looper task due within 16 ms, about one frame at 60 Hz,
        // including the frame callbacks that drive layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }
}
