/*
 * Robolectric tests for the record screen, each built through the router by open(), which also
 * fakes free disk space before the activity starts. The tests cover four things: a 2.5-second
 * recording exported and returned to the editor as JSON, the album button hidden once recording
 * starts, left and right swipes stepping the filter pager, and the stored smoothing level applied
 * when the screen opens. A fifth test checks the sticker like icon across reselection. The helpers
 * select() and swipe() drive the UI and wait on the sticker view model or on frames.
 */
package com.bytedance.ad.videotool.video.view.record;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.ui.StateImageView;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.video.view.record.filter.CircleViewPager;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.CurUseStickerViewModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: a recorded segment is exported and handed back to the editor that asked for more clips.
 * Issue 21: a swipe across the camera preview switches the colour filter.
 * Issue 27: opening the screen reapplies the stored skin smoothing to the recorder; the sticker panel's like icon
 * shows whether the selected sticker is a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    /**
     * Registers StatFs figures for the external files directory and the data directory (2^20
     * blocks, 2^18 free and 2^18 available), so any free-space query on them gets these numbers
     * instead of an unregistered path's. It then routes to the screen and builds that activity
     * through create, start and resume.
     */
    private static VideoRecordActivity open(String pageFrom) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 18, 1 << 18);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        // The router only starts an activity, so the intent it built is taken back from the shadow
        // application's queue of started activities.
        ARouter.getInstance().build("/video/view/activity/VideoRecordActivity").withString("page_from", pageFrom).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
    }

    @Test
    public void recordedSegmentIsExportedAndReturnedToTheEditor() throws Exception {
        // The page_from value "edit_to_add_video" is the mode in which the recorder hands its
        // clips back as an activity result.
        VideoRecordActivity activity = open("edit_to_add_video");

        // Recording starts by a direct call, not a tap, so the test needs no camera button.
        activity.onRecordStart();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));   // the progress tick reposts itself: no idling while recording
        activity.findViewById(R.id.tv_next).performClick();
        // Tapping next starts the export, and the activity finishes itself only once its result is
        // set.
        Waits.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the clips as a JSON list under "segmentVideoModels", and YPJsonUtils
        // parses it back into models.
        List<SegmentVideoModel> segments = YPJsonUtils.parseList(shadowOf(activity).getResultIntent().getStringExtra("segmentVideoModels"), SegmentVideoModel.class);
        assertEquals(1, segments.size());
        // The 2500 ms equals the clock advance above, so the segment length follows the shadowed
        // clock and not real time.
        assertEquals(2500, segments.get(0).duration);
        // The path must name a file that exists, which shows the export really wrote it.
        assertTrue(new File(segments.get(0).path).isFile());
    }

    @Test
    public void albumButtonIsHiddenWhileRecording() throws Exception {
        VideoRecordActivity activity = open("edit_to_add_video");
        // In the edit mode the album button starts visible, so the later GONE comes from starting
        // to record.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_upload).getVisibility());

        activity.onRecordStart();

        assertEquals(View.GONE, activity.findViewById(R.id.btn_upload).getVisibility());
    }

    @Test
    public void swipeAcrossThePreviewSwitchesToTheNextAndPreviousFilter() throws Exception {
        // A null page_from opens the plain recorder, not the edit-return mode.
        VideoRecordActivity activity = open(null);
        CircleViewPager filters = activity.findViewById(R.id.filter_viewpager);
        Waits.until(() -> filters.getAdapter().getCount() > 2);   // the "colorfilter" channel is in

        // A left swipe (-1) moves from filter 0 to 1, and the right swipe then brings it back to
        // 0; untilFrames lets the pager's scroll animation run.
        swipe(activity, -1);
        Waits.untilFrames(() -> filters.getCurrentItem() == 1);
        swipe(activity, 1);
        Waits.untilFrames(() -> filters.getCurrentItem() == 0);
    }

    @Test
    public void openingTheScreenAppliesTheStoredSmoothingLevel() throws Exception {
        open("edit_to_add_video");

        // The flag is ORed over every log line under "MonitorUtils", so one matching line anywhere
        // is enough; the trailing space in the prefix requires a value after the key.
        boolean applied = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorUtils")) {
            applied |= item.msg.startsWith("iesve_verecorder_set_beauty_level ");
        }
        assertTrue(applied);
    }

    @Test
    public void stickerLikeIconShowsWhetherTheSelectedStickerIsAFavourite() throws Exception {
        // A user is signed in before the activity opens.
        SignIn.as("Stickers");
        VideoRecordActivity activity = open(null);
        // The tool button opens the sticker panel, whose list loads only after this tap.
        activity.findViewById(R.id.iv_tool).performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager_sticker);
        // Position 2 must already be bound because select() taps positions 1 and 2 through
        // findViewHolderForAdapterPosition, which returns null for unbound rows.
        Waits.until(() -> pager.findViewById(R.id.sticker_list) != null
                && ((RecyclerView) pager.findViewById(R.id.sticker_list)).findViewHolderForAdapterPosition(2) != null);   // the "default" channel is in
        RecyclerView list = pager.findViewById(R.id.sticker_list);
        StateImageView like = activity.findViewById(R.id.img_sticker_like);

        // Trace: mark sticker 1, and the icon becomes collected; select sticker 2, and it shows
        // collection (not a favourite); return to 1, and it is collected again. This shows the
        // icon follows each selected sticker, not the last tap.
        select(activity, list, 1, "default-1");
        activity.findViewById(R.id.layout_sticker_like).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the icon's pulse
        // The drawable is checked only after the "sticker" tag logs a message ending in
        // "collection success".
        Waits.until(() -> ShadowLog.getLogsForTag("sticker").stream().anyMatch(item -> item.msg.endsWith("collection success")));
        // getCreatedFromResId compares the drawable's source resource, because two Drawable
        // objects cannot be compared directly.
        assertEquals(R.drawable.ic_black_collected, shadowOf(like.getDrawable()).getCreatedFromResId());
        select(activity, list, 2, "default-2");
        assertEquals(R.drawable.ic_black_collection, shadowOf(like.getDrawable()).getCreatedFromResId());
        select(activity, list, 1, "default-1");
        assertEquals(R.drawable.ic_black_collected, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    /** Taps the sticker at an adapter position and waits until the panel has selected it (after its download). */
    private static void select(VideoRecordActivity activity, RecyclerView list, int position, String effectId) throws Exception {
        // The tap goes to the row's itemView at the adapter position.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Waits.until(() -> {
            // The view model is scoped to the activity, so this is the same instance the panel
            // writes into; the pair's second member holds the sticker now in use.
            Pair<Effect, Effect> pair = ViewModelProviders.of(activity).get(CurUseStickerViewModel.class).getStickerPair().getValue();
            return pair != null && pair.second != null && effectId.equals(pair.second.getEffectId());
        });
    }

    /** A finger across the middle of the screen, left (-1) or right (1), dispatched at the window. */
    private static void swipe(VideoRecordActivity activity, int direction) {
        View window = activity.getWindow().getDecorView();
        // The step is a tenth of the width, signed by direction, and the finger starts two steps
        // before the centre. Example: width 1000, direction -1, gives step -100, start x 700, end
        // x 200, a 500-pixel drag to the left.
        float step = direction * window.getWidth() / 10f, x = window.getWidth() / 2f - 2 * step, y = window.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Six events: i = 0 is DOWN, i = 5 is UP and the four between are MOVE, 10 ms apart and
        // all sharing the same down time.
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dispatching at the decor view sends each event through the whole view tree, as a
            // real touch would.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, action, x + i * step, y, 0));
        }
    }
}
