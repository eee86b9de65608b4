/*
 * Checks that a caption's scale handle resizes it without opening the style panel. The test opens
 * the editor with one clip and touches the text tab. It waits for the style list, then touches the
 * first style to add a caption. The new caption is the first child of the sticker layout, and its
 * tag holds its StickerModel. The test records the model's width, selects the caption and drags
 * from its bottom-right corner. drag() sends down, move and up events through the window's decor
 * view, 50 ms apart, moving the same amount on both axes.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.caption;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Clips;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Touch;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39 captions: a caption added by finger can be scaled by its own handle, apart from its edit handle. */
@RunWith(RobolectricTestRunner.class)
public class TextStickerFragmentTest {
    @Test
    public void addedCaptionGrowsByItsScaleHandle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/video/view/activity/VideoEditActivity").withObject("videoModel", Clips.oneClip("caption.mp4", 4000)).withString("page_from", "record").navigation();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Gives the editor 500 ms of looper time to finish its startup before the tab is touched.
        idle(500);
        Touch.atCentre(activity, activity.findViewById(R.id.activity_video_edit_tab_textLayout));
        RecyclerView styles = activity.findViewById(R.id.fragment_text_sticker_recyclerView);
        // Polls in 16 ms looper steps until the style list has at least one row.
        Waits.until(() -> idle(16) && styles.getChildCount() > 0);
        Touch.atCentre(activity, styles.getChildAt(0));
        idle(100);
        // The caption added by the style touch is read as the sticker layout's first child.
        View caption = activity.getStickerLayout().getChildAt(0);
        StickerModel model = (StickerModel) caption.getTag();
        // The width is recorded before the drag, so growth can be measured against it.
        float width = model.width;
        Touch.atCentre(activity, caption);   // selects it: the frame and its handles show

        int[] at = new int[2];
        caption.getLocationInWindow(at);   // the scale handle sits on the bottom-right corner
        // getLocationInWindow plus the view's size gives the corner in window coordinates, which
        // is what the decor view expects. With by 60, the finger moves 60 px right and 60 px down
        // from that corner.
        drag(activity.getWindow().getDecorView(), at[0] + caption.getWidth(), at[1] + caption.getHeight(), 60);
        // Growth must be over one and a half times. For example, a width of 200 must end above
        // 300.
        assertTrue(model.width > width * 1.5f);
        // No fragment in the container means the drag did not open the style panel as an edit
        // would.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));   // the style panel stayed shut
    }

    private static void drag(View root, float x, float y, float by) {
        long now = SystemClock.uptimeMillis();
        // All three events share the same downTime, so they form one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + by, y + by, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + by, y + by, 0));
        // Drains the handling posted by the gesture before the caller reads the model.
        idle(100);
    }

    private static boolean idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }
}
