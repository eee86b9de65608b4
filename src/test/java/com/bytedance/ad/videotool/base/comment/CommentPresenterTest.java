/*
 * Posts 21 comments to a fresh article, one at a time, then loads pages 1 and 2 and checks the
 * total, the page size, the order and the has-more flag. The anonymous view stores each success
 * callback in a field, and the test polls that field with Waits.until. Every failure callback
 * throws an AssertionError. Each post waits for its own success before the next one is sent, so
 * the posting order is fixed.
 */
package com.bytedance.ad.videotool.base.comment;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.model.CommentListResponse;
import com.bytedance.ad.videotool.base.model.CommentResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12 Comments: posted comments are listed newest first, 20 a page, the rest on load-more. */
@RunWith(RobolectricTestRunner.class)
public class CommentPresenterTest {
    /**
     * Counts successful posts. The loop waits for it to reach i before posting again, so comments
     * go out strictly in the order 1 to 21.
     */
    private final AtomicInteger posted = new AtomicInteger();
    /**
     * Filled by the page-1 and page-2 load callbacks; null means that load has not answered yet.
     */
    private CommentListResponse first, more;
    private final CommentPresenter presenter = new CommentPresenter(new CommentConstract.View() {
        public void onLoadCommentsSuccess(CommentListResponse response) { first = response; }
        public void onLoadCommentsFailed(String error) { throw new AssertionError(error); }
        public void onLoadMoreCommentsSuccess(CommentListResponse response) { more = response; }
        public void onLoadMoreCommentsFailed(String error) { throw new AssertionError(error); }
        public void onCommentSuccess(CommentResponse response) { posted.incrementAndGet(); }
        public void onCommentFailed(String error) { throw new AssertionError(error); }
    });

    @Test
    public void postedCommentsArePagedNewestFirst() throws Exception {
        SignIn.as("Oz");
        // The nanoTime suffix gives an article with no earlier comments, so the total is exactly
        // the 21 posted here.
        String article = "art" + System.nanoTime();
        for (int i = 1; i <= 21; i++) {
            presenter.postComment(article, 2, "comment " + i);
            final int n = i;
            Waits.until(() -> posted.get() == n);
        }
        // Worked numbers: 21 comments at 20 a page give page 1 running from comment 21 down to
        // comment 2 with has-more true, and page 2 holding comment 1 alone with has-more false.
        presenter.loadComments(article, 1);
        Waits.until(() -> first != null);
        assertEquals(21, first.total);
        assertEquals(20, first.mCommentList.size());
        assertEquals("comment 21", first.mCommentList.get(0).comment);
        assertTrue(first.isHasMore);

        presenter.loadComments(article, 2);
        Waits.until(() -> more != null);
        assertEquals("comment 1", more.mCommentList.get(0).comment);
        assertFalse(more.isHasMore);
    }
}
