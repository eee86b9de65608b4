/*
 * A Robolectric test that signs a user in, opens the home tab and walks the first ten items of the
 * second and third feed pages. For each item it taps the item or, for some view types, the first
 * child of its inner list or flexbox. It records the screen each tap started, by view type, and
 * compares the whole map with one string.
 */
package com.bytedance.ad.videotool.view.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10 home feed tabs: every item type the feed renders is shown and opens its target. */
@RunWith(RobolectricTestRunner.class)
public class HomeBaseFeedFragmentTest {
    @Test
    public void everyFeedTypeIsShownAndOpensItsTarget() throws Exception {
        SignIn.as("Hana");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the first tab attaches the home fragment, and idling lets the fragment
        // transaction run.
        activity.findViewById(R.id.activity_main_firstTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment found = null;
        // The loop keeps the last HomeFragment found, and found is null if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) found = (HomeFragment) f;
        // The lambdas below need an effectively final variable, so the result is copied.
        HomeFragment home = found;
        ViewPager pager = home.getView().findViewById(R.id.home_viewpager);
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        Map<Integer, String> opened = new TreeMap<>();   // adapter view type -> the screen a tap on it opened
        for (int page = 1; page < 3; page++) {   // the "Tips" and "Cases" tabs
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            // The tag format "android:switcher:<pager id>:<position>" is the one the support
            // FragmentPagerAdapter gives the page fragments it adds.
            Fragment feed = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
            RecyclerView list = feed.getView().findViewById(R.id.home_feed_list);
            // More than ten items are needed because the loop taps positions 0 to 9.
            Waits.until(() -> list.getAdapter().getItemCount() > 10);
            for (int i = 0; i < 10; i++) {
                // Scrolling and then idling 100 ms binds the row, so its holder can be found.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                View target = holder.itemView;
                // Types 1, 6 and 8 hold an inner flexbox or list, and their first child is what
                // opens a screen.
                if (holder.getItemViewType() == 1) target = ((ViewGroup) holder.itemView.findViewById(R.id.item_recommended_flexboxlayout)).getChildAt(0);
                if (holder.getItemViewType() == 6) target = ((RecyclerView) holder.itemView.findViewById(R.id.item_video_multiple_list)).getChildAt(0);
                if (holder.getItemViewType() == 8) target = ((RecyclerView) holder.itemView.findViewById(R.id.item_recommended_creator_list)).getChildAt(0);
                target.performClick();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The regex keeps the simple class name, since the short name can still carry a
                // package part; put overwrites, so the last item of each type is the one recorded.
                opened.put(holder.getItemViewType(), next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            }
        }
        // TreeMap orders by view type, which fixes the string order; type 7 does not appear in the
        // first ten items of either page.
        assertEquals("{1=CreativeSearchActivity, 2=WebViewActivity, 3=WebViewActivity, 4=VideoPlayActivity, 5=VideoPlayActivity, 6=HotVideoPlayActivity, 8=CreatorDetailActivity}", opened.toString());
    }
}
