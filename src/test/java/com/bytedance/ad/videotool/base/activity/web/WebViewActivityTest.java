/*
 * Tests the article page's author bar and cookie handling against the local server. The first test
 * marks the request log, waits until the bar's opening loads have settled, then follows and
 * unfollows, checking the button and the server's own answer each time; the second checks that a
 * link to another host does not carry the session cookie.
 */
package com.bytedance.ad.videotool.base.activity.web;

import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Asked;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.favorite.ArticleInfo;
import com.bytedance.ad.videotool.base.favorite.ArticleInfoPresenter;
import com.bytedance.ad.videotool.base.favorite.IFavoriteContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J11 Article page bar: following and then unfollowing the author leaves button and server in step. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Filled by the presenter callback in serverFollows; reset to null before each query.
     */
    private ArticleInfo info;

    @Test
    public void followThenUnfollowAuthorFromArticleBar() throws Exception {
        SignIn.as("Rex");
        // Mark taken before opening, so the count below includes the requests the opening
        // triggers.
        int opened = Asked.mark();
        ARouter.getInstance().build("/base/view/activity/WebViewActivity")
                .withString("url", LocalServer.get().baseUrl() + "article/8004?article_id=8004").navigation();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View follow = activity.findViewById(R.id.followStateTv);
        TextView author = activity.findViewById(R.id.title);
        Waits.until(() -> author.getText().toString().startsWith("Creator"));   // the article info has arrived
        // the bar loads the article info twice on opening (the URL, then its onResume): the second answer, if it
        // came after the tap, would set the button back to the state from before the follow
        Waits.until(() -> Asked.count(opened, "video_capture/api/article/article_banner_info") >= 2);
        // The count shows the second request went out, not that its answer was handled; the pause
        // and idle let it land before the tap.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        follow.performClick();
        // Both must hold: the server has the follow and the button shows it.
        Waits.until(() -> serverFollows() && follow.isSelected());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();   // the follow answer has been handled
        // A fresh mark so only requests after the unfollow tap are looked at.
        int asked = Asked.mark();
        follow.performClick();
        // The button flips on the tap itself, before any answer.
        assertFalse(follow.isSelected());
        // An empty text matches any request; the trailing ? keeps longer paths sharing the prefix
        // out.
        Waits.until(() -> Asked.since(asked, "video_capture/api/creative_hub/follow?", ""));
        assertFalse(serverFollows());
    }

    @Test
    public void linkToAnotherHostDoesNotGetTheSessionCookie() throws Exception {
        SignIn.as("Rex");
        ARouter.getInstance().build("/base/view/activity/WebViewActivity")
                .withString("url", LocalServer.get().baseUrl() + "article/8004?article_id=8004").navigation();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = activity.findViewById(R.id.web_activity_webview);
        String link = "https://elsewhere.example/page";
        // Calls the page's WebViewClient as a tapped link would, so any cookie handling it does
        // for the new host runs.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        String cookies = CookieManager.getInstance().getCookie(link);
        // A null cookie string, meaning no cookies for that URL, passes too.
        assertFalse(cookies, cookies != null && cookies.contains("sessionid="));
    }

    private boolean serverFollows() throws Exception {
        info = null;
        new ArticleInfoPresenter(new IFavoriteContract.ArticleView() {
            public void showArticleInfo(String id, ArticleInfo a) { info = a; }
            public void showArticleError(String id, String error) { throw new AssertionError(error); }
        }).loadArticleInfo("8004");
        Waits.until(() -> info != null);
        return info.belongToHub.is_follow();
    }
}
