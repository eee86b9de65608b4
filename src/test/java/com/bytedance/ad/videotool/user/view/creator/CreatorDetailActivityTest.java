package com.bytedance.ad.videotool.user.view.creator;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Asked;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 Creator page: shows the creator, and a follow made there is the state the page shows next time. */
@RunWith(RobolectricTestRunner.class)
public class CreatorDetailActivityTest {
    private static CreatorDetailActivity open() throws Exception {
        ARouter.getInstance().build("/user/view/activity/CreatorDetailActivity").withLong("creatorId", 503).navigation();
        CreatorDetailActivity page = Robolectric.buildActivity(CreatorDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.nameTv);
        Waits.until(() -> name.getText().toString().startsWith("Creator"));
        return page;
    }

    @Test
    public void followFromCreatorPageIsKept() throws Exception {
        SignIn.as("Sam");
        CreatorDetailActivity page = open();
        assertEquals("Creator 3", ((TextView) page.findViewById(R.id.nameTv)).getText().toString());
        View follow = page.findViewById(R.id.followStateTv);
        int asked = Asked.mark();
        follow.performClick();
        assertTrue(follow.isSelected());
        Waits.until(() -> Asked.since(asked, "video_capture/api/creative_hub/follow?", ""));
        assertTrue(open().findViewById(R.id.followStateTv).isSelected());
    }
}
