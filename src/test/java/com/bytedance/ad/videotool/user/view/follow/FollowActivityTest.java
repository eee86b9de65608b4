/*
 * Checks that following a creator from the recommended tab makes it appear in the following tab.
 * tab(index) opens a fresh follow activity through the router on each call. It then waits until
 * the fragment at that index exists and its adapter has data, and lays out the list so child views
 * exist. The test takes the first recommended creator, clicks its follow button and checks the
 * model flag. It then waits for the follow request and reads tab 0 from a new activity.
 */
package com.bytedance.ad.videotool.user.view.follow;

import android.support.v7.widget.RecyclerView;

import com.bytedance.ad.videotool.Asked;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.model.CreatorResModel;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.view.follow.fragment.FollowListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 My follows: following a recommended creator puts it, followed, in the "following" tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    /** The list of tab 0 (following) or 1 (recommended) once loaded and laid out. */
    private static RecyclerView tab(int index) throws Exception {
        UserRouterUtils.navigate("/user/view/activity/FollowActivity", null);
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The fragments appear only after setup, and getFragments().get(index) would throw
        // IndexOutOfBoundsException if read before the size is above index.
        Waits.until(() -> activity.getSupportFragmentManager().getFragments().size() > index);
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerView);
        // The adapter's data stays null until the list has loaded. The cast assumes both tabs use
        // FollowListAdapter.
        Waits.until(() -> ((FollowListAdapter) list.getAdapter()).getData() != null);
        // Measuring and laying out in a 1080 by 1920 box gives the RecyclerView bounds to bind
        // rows into. The later getChildAt(0) depends on that.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void followedCreatorAppearsInFollowingTab() throws Exception {
        SignIn.as("Mo");
        RecyclerView recommended = tab(1);
        CreatorResModel creator = ((FollowListAdapter) recommended.getAdapter()).getData().get(0);
        int asked = Asked.mark();
        recommended.getChildAt(0).findViewById(R.id.followBtn).performClick();
        // The flag is asserted straight after the click, before waiting for any request, so the
        // model must change at once.
        assertTrue(creator.is_follow());
        Waits.until(() -> Asked.since(asked, "video_capture/api/creative_hub/follow?", ""));
        // tab(0) builds a new activity, so this list comes from a fresh load and not from the
        // recommended screen's objects.
        List<CreatorResModel> following = ((FollowListAdapter) tab(0).getAdapter()).getData();
        // Exactly one entry is expected, so the signed-in user must follow nobody before this
        // test.
        assertEquals(1, following.size());
        assertEquals(creator.getId(), following.get(0).getId());
        assertTrue(following.get(0).is_follow());
    }
}
