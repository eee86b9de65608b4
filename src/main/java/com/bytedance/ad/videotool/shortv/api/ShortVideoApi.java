/*
 * Retrofit endpoints for the short-video screens: one GET returns the category list, the other
 * returns the feed items for a single point. Both wrap their data in BaseResModel and emit through
 * RxJava Observables.
 */
package com.bytedance.ad.videotool.shortv.api;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShortVideoApi {
    @GET(value = "video_capture/api/short_video/industry_list/")
    Observable<BaseResModel<List<ShortVideoCategoryModel>>> fetchCategoryList();

    /**
     * point_id travels as a query parameter, so the request path stays fixed.
     */
    @GET(value = "video_capture/api/short_video/list/")
    Observable<BaseResModel<List<FeedItem>>> fetchShortVideoList(@Query(value = "point_id") long pointId);
}
