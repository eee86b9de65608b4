package com.bytedance.ad.videotool.shortv.fragment;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;

import java.util.List;

/**
 * Short-video scripts: the industry list with its problem points, and the example videos of one
 * point.
 */
public class ShortVideoContract {

    public interface View {
        void onCategoryListLoaded(List<ShortVideoCategoryModel> categoryModels);

        /**
         * feedList is null when the server returns no data for pointId.
         */
        void onFeedListLoaded(List<FeedItem> feedList, long pointId);

        void onLoadFailed(String message);
    }

    public interface Presenter {
        void fetchCategoryList();

        void fetchShortVideoList(long pointId);
    }
}
