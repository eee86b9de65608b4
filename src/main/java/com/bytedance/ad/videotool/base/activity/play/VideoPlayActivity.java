/*
 * Plays a single feed item opened by route path. ARouter injects the feedItem field from the
 * launch extras, and onCreate then wraps it in a one-element list for the base player and selects
 * page 0. When no item arrives, the screen finishes at once.
 */
package com.bytedance.ad.videotool.base.activity.play;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;

import java.util.ArrayList;

@Route(path = "/base/view/activity/VideoPlayActivity")
public class VideoPlayActivity extends VideoPlayBaseActivity {

    @Override
    public String getPageSource() {
        return "";
    }

    public FeedItem feedItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // feedItem stays null until this call fills it from the intent extras, so the null check
        // must come after it.
        ARouter.getInstance().inject(this);
        if (feedItem != null) {
            ArrayList<FeedItem> feedItems = new ArrayList<>();
            feedItems.add(feedItem);
            setFeedItems(feedItems);
            selectPage(0);
        } else {
            finish();
        }


    }
}
