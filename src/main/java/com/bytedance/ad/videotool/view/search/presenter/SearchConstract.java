/*
 * Declares the view and presenter contracts for the search screens: creative results, filter
 * types, and keyword history with hot keywords. The presenters call these view methods on the main
 * thread after their requests finish.
 */
package com.bytedance.ad.videotool.view.search.presenter;

import com.bytedance.ad.videotool.base.model.CreativeRequest;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.model.FilterTypeModel;
import com.bytedance.ad.videotool.model.HotSearchKeywordResponse;

import java.util.List;

public interface SearchConstract {
    interface CreativeView {
        /**
         * isLoadMore is true when the request's page number is above 1; hasMore comes from the
         * response.
         */
        void showCreatives(List<FeedItem> feedItemList, boolean hasMore, boolean isLoadMore);

        void showError(String msg, boolean isLoadMore);
    }

    interface CreativePresenter {
        void loadCreatives(CreativeRequest request);
    }

    interface FilterView {
        void showFilters(List<FilterTypeModel> filters);

        void showError(String msg);
    }

    interface KeyWordView {
        void showHotKeywords(HotSearchKeywordResponse response);

        void showHistory(List<String> keywords);

        void showError(String msg);
    }

    interface KeyWordPresenter {
        void loadHotKeywords();

        void loadHistory();

        void addHistory(String keyword);

        void clearHistory();
    }
}
