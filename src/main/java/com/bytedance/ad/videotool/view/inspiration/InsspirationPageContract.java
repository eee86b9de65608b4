/*
 * Pairs the presenter, which saves the page state and loads pages, with the view, which shows the
 * saved model, a fetched page, or an error message.
 */
package com.bytedance.ad.videotool.view.inspiration;

import com.bytedance.ad.videotool.model.InspirationFeedResponse;
import com.bytedance.ad.videotool.model.InspirationUIModel;

public interface InsspirationPageContract {
    interface Presenter {
        void saveModel(InspirationUIModel model);

        void loadInitialModel();

        void loadPage(int page);
    }

    interface View {
        void showModel(InspirationUIModel model);

        void showFeed(int page, InspirationFeedResponse feedResponse);

        void showError(String error);
    }
}
