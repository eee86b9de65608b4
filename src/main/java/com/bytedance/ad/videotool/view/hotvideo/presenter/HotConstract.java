/*
 * Pairs presenters with the views they report to for the hot video screen: one pair loads filter
 * types, and the other loads pages of hot videos. A video view receives showVideosWithUpdateTime
 * for page 1 and showVideos for later pages. Failures on page 1 go to showError and later ones to
 * showLoadMoreError.
 */
package com.bytedance.ad.videotool.view.hotvideo.presenter;

import com.bytedance.ad.videotool.base.model.HotVideoListReq;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.model.FilterTypeModel;

import java.util.List;

public interface HotConstract {

    interface FilterPresenter {
        void loadFilters();
    }

    interface FilterView {
        void showFilters(List<FilterTypeModel> filterModels);

        void showError(String errorMessage);
    }

    interface HotListPresenter {
        void loadHotVideos(HotVideoListReq request);
    }

    interface HotListView {
        void showVideos(List<FeedItem> videos, boolean hasMore);

        void showVideosWithUpdateTime(List<FeedItem> videos, boolean hasMore, long updateTime);

        void showError(String errorMessage);
        void showLoadMoreError(String errorMessage);
    }
}
