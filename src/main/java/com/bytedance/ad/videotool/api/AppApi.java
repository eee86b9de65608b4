/*
 * Declares the Retrofit HTTP endpoints the app calls for feed tabs, industry and job selection,
 * the inspiration and creative-center feeds, keyword and filter lookups, home banners, and
 * hot-video lists. Most methods return an RxJava Observable of BaseResModel, so the request runs
 * when the Observable is subscribed. The paged recommend, follow and article feeds return a Call
 * instead, which the caller must execute or enqueue itself. Parameters go out either as
 * form-encoded @Field values or as a JSON @Body produced by the configured converter.
 */
package com.bytedance.ad.videotool.api;

import com.bytedance.ad.videotool.base.model.CreativeRequest;
import com.bytedance.ad.videotool.base.model.HotVideoListReq;
import com.bytedance.ad.videotool.base.model.creatvie.entity.TabsResponse;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.model.CollectIndustryJobResModel;
import com.bytedance.ad.videotool.model.CreativeSearchResponse;
import com.bytedance.ad.videotool.model.FilterTypeModel;
import com.bytedance.ad.videotool.model.HomeInfoModel;
import com.bytedance.ad.videotool.model.HomePageModel;
import com.bytedance.ad.videotool.model.HotSearchKeywordResponse;
import com.bytedance.ad.videotool.model.HotVideoListResponse;
import com.bytedance.ad.videotool.model.InspirationFeedResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Each relative path is resolved against the base URL of the Retrofit instance that creates this
 * interface.
 */
public interface AppApi {

    /**
     * This is a plain GET with no parameters, and the response body is parsed into the
     * TabsResponse payload.
     */
    @GET("video_capture/api/feed/get_tabs/")
    Observable<BaseResModel<TabsResponse>> fetchTabsService();

    /**
     * 提交行业职位选择结果
     */
    @FormUrlEncoded
    @POST("video_capture/api/trade/engagein")
    Observable<BaseResModel> bindJobService(@Field("code") long businessCode,
                                            @Field("type") int type);


    /**
     * 获取已选行业和职位
     */
    @POST("video_capture/api/trade/engagein/list")
    Observable<BaseResModel<CollectIndustryJobResModel>> fetchJobsService();

    /**
     * 获取已选行业信息
     */
    @POST("video_capture/api/trade/brief")
    Observable<BaseResModel<SetIndustryInfoResModel>> fetchSetIndustryInfoResModelService();

    @FormUrlEncoded
    @POST("video_capture/api/feed/ad_feed/v1/")
    Observable<BaseResModel<InspirationFeedResponse>> fetchInspirationListV1(
            @Field("page") int page,
            @Field("size") int size
    );

    /**
     * 热门key word
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("creative_center_server/api/hot_video/hot_key_words")
    Observable<BaseResModel<HotSearchKeywordResponse>> hotKeyWrods();

    /**
     * 创意中心feed流接口v3
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("creative_center_server/api/hot_video/list/v3")
    Observable<BaseResModel<CreativeSearchResponse>> creativeList(@Body CreativeRequest creativeRequest);


    /**
     * Because the path starts with a slash, Retrofit resolves it from the host root and drops any
     * path segments of the base URL, unlike the other paths here, which are appended to the base
     * path.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/creative_center_server/api/hot_video/filters/v1")
    Observable<BaseResModel<List<FilterTypeModel>>> creativeFilters();

    /**
     * 首页列表
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("video_capture/api/index/banner/list")
    Observable<BaseResModel<HomeInfoModel>> fetchHomeList();

    /**
     * Returning a Call means nothing is sent until execute() or enqueue() runs, and a Call can
     * only be run once (use clone() to retry). The pageSize argument is sent under the form name
     * limit.
     */
    @FormUrlEncoded
    @POST("video_capture/api/feed/recommend")
    Call<BaseResModel<HomePageModel>> fetchRecommendFeed(@Field("page") int page,
                                                         @Field("limit") int pageSize);

    /**
     * The boolean is form-encoded as its string form, so query=false sends is_query_content=false
     * next to page and limit.
     */
    @FormUrlEncoded
    @POST("video_capture/api/feed/follow_del")
    Call<BaseResModel<HomePageModel>> fetchCreatorFollow(@Field("page") int page,
                                                         @Field("is_query_content") boolean query,
                                                         @Field("limit") int pageSize);

    /**
     * 文章接口
     */
    @FormUrlEncoded
    @POST("video_capture/api/article/list")
    Call<BaseResModel<HomePageModel>> fetchArticleList(@Field("tab_id") String tabId,
                                                       @Field("page") int page,
                                                       @Field("limit") int pageSize);


    /**
     * 获取过滤项
     */
    @POST("creative_center_server/api/hot_video/user_side/filters")
    Observable<BaseResModel<List<FilterTypeModel>>> hotVideoFilters();

    /**
     * The HotVideoListReq is serialized to JSON by the converter, and the explicit Content-Type
     * and Accept headers declare JSON both ways.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("creative_center_server/api/hot_video/user_side/list_v1")
    Observable<BaseResModel<HotVideoListResponse>> hotVideoList(@Body HotVideoListReq req);
}
