/*
 * Tests saving industry preferences. The test instance registers on the default EventBus, so
 * onEvent captures the SetIndustryInfoResModel posted on save, and unregister() removes it after
 * each test. open() routes to the screen and waits until the content layout is visible.
 * selectedCount() reads the item count of the selected-industries list. The test picks two chips
 * and saves, then checks the announced model. Finally it opens a fresh screen and expects the two
 * picks to be selected already.
 */
package com.bytedance.ad.videotool.user.view.preference;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.user.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 Industry preferences: chosen industries are saved, announced to the Mine tab, and shown as subscribed next time. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceSetActivityTest {
    /**
     * Set by onEvent. It stays null if nothing is posted, and the field reads after saving would
     * then throw NullPointerException.
     */
    public SetIndustryInfoResModel announced;

    @Subscribe
    public void onEvent(SetIndustryInfoResModel e) {
        announced = e;
    }

    @After
    public void unregister() {
        // Runs after every test, so this instance receives no events once its test has ended.
        EventBus.getDefault().unregister(this);
    }

    private static PreferenceSetActivity open() throws Exception {
        UserRouterUtils.navigate("/user/view/activity/PreferenceSetActivity", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PreferenceSetActivity activity = Robolectric.buildActivity(PreferenceSetActivity.class, intent).setup().get();
        // The content layout becoming visible marks the end of loading. Before that the lists may
        // be empty.
        Waits.until(() -> activity.findViewById(R.id.activity_preference_set_contentLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int selectedCount(PreferenceSetActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.activity_preference_set_selectedRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void savedChoiceIsAnnouncedAndShownSubscribedNextTime() throws Exception {
        EventBus.getDefault().register(this);
        SignIn.as("Jo");
        PreferenceSetActivity activity = open();
        // A fresh user starts with no selected industries.
        assertEquals(0, selectedCount(activity));
        View save = activity.findViewById(R.id.activity_preference_set_saveBtn);
        assertTrue(!save.isSelected());

        RecyclerView all = activity.findViewById(R.id.activity_preference_set_recyclerView);
        // The list needs measuring and a layout before getChildAt(0) returns a bound row.
        all.measure(0, 0);
        all.layout(0, 0, 1080, 1920);
        ViewGroup chips = all.getChildAt(0).findViewById(R.id.item_preference_flexbox);
        chips.getChildAt(0).performClick();
        // Chips 0 and 2 of the first row's flexbox. Two distinct picks should make the selected
        // count 2.
        chips.getChildAt(2).performClick();
        assertEquals(2, selectedCount(activity));
        // Drains posted work from the chip clicks before save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        save.performClick();
        Waits.until(activity::isFinishing);
        assertTrue(announced.has_subscript);
        // The announced count matches the two chips picked.
        assertEquals(2, announced.subscript_count);

        // A new screen loads the saved choices, so two are shown as selected without any clicks.
        PreferenceSetActivity again = open();
        assertEquals(2, selectedCount(again));
    }
}
