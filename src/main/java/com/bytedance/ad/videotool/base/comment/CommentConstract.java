package com.bytedance.ad.videotool.base.comment;

import com.bytedance.ad.videotool.base.model.CommentListResponse;
import com.bytedance.ad.videotool.base.model.CommentResponse;

/**
 * Contract between the comment sheet and its presenter: loading pages of comments and posting one.
 */
public interface CommentConstract {

    interface View {
        void onLoadCommentsSuccess(CommentListResponse response);

        void onLoadCommentsFailed(String error);

        void onLoadMoreCommentsSuccess(CommentListResponse response);

        void onLoadMoreCommentsFailed(String error);

        void onCommentSuccess(CommentResponse response);

        void onCommentFailed(String error);
    }

    interface Presenter {
        /**
         * @param page 1 for the first page; higher pages are load-more
         */
        void loadComments(String id, int page);

        void postComment(String id, int type, String content);
    }
}
