/*
 * Couples the feedback screen and its presenter: the presenter sends text, and the screen receives
 * success or error messages.
 */
package com.bytedance.ad.videotool.user.view.feedback;

import com.bytedance.ad.videotool.base.BasePresenter;

public interface FeedbackContract {
    interface View {
        void onSubmitSuccess(String msg);

        void showError(String msg);
    }

    interface Presenter extends BasePresenter {
        void submitFeedback(String content);
    }
}
