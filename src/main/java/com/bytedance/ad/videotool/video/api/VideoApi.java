/*
 * Declares the Retrofit calls; each returns an RxJava Observable of the backend's BaseResModel
 * envelope, and the request is sent only when that Observable is subscribed. The four tab lists
 * share the tab_id, page and limit query parameters. The collected list adds case_type, the search
 * swaps tab_id for keyword, and all of them read into MusicListResModel. The two POSTs are
 * form-encoded, and syncAdvertiserService sends its map as form fields in the map's insertion
 * order, repeating sub_advertiser_ids in the query string once per list element.
 */
package com.bytedance.ad.videotool.video.api;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the record/edit/publish screens: background music catalogue, publish
 * information collection and the advertiser sync after an upload.
 */
public interface VideoApi {
    /**
     * Takes no parameters and gets the categories directly as the envelope's data list, not
     * wrapped in MusicListResModel.
     */
    @GET("video_capture/api/music/category/list/")
    Observable<BaseResModel<List<MusicCategoryResModel>>> musicCategoryListService();

    //已购音乐
    @GET("video_capture/api/music/fee/list/")
    Observable<BaseResModel<MusicListResModel>> feeMusicListService(@Query("tab_id") int tabId,
                                                                    @Query("page") int page,
                                                                    @Query("limit") int limit);

    //免费音乐
    @GET("video_capture/api/music/free/list/")
    Observable<BaseResModel<MusicListResModel>> freeMusicListService(@Query("tab_id") int tabId,
                                                                     @Query("page") int page,
                                                                     @Query("limit") int limit);

    //收藏音乐, case_type 3; the list comes back in items
    @GET("video_capture/api/music/collect/list/")
    Observable<BaseResModel<MusicListResModel>> collectMusicListService(@Query("tab_id") int tabId,
                                                                        @Query("page") int page,
                                                                        @Query("limit") int limit,
                                                                        @Query("case_type") int caseType);

    //已过期音乐
    @GET("video_capture/api/music/expire/list/")
    Observable<BaseResModel<MusicListResModel>> expireMusicListService(@Query("tab_id") int tabId,
                                                                       @Query("page") int page,
                                                                       @Query("limit") String limit);

    /**
     * Pages the same way as the tab lists; Retrofit URL-encodes keyword, so a query with spaces or
     * non-ASCII text reaches the server as typed.
     */
    @GET("video_capture/api/music/search/")
    Observable<BaseResModel<MusicListResModel>> searchMusicService(@Query("keyword") String keyword,
                                                                   @Query("page") int page,
                                                                   @Query("limit") int limit);

    @FormUrlEncoded
    @POST("video_capture/api/user/collect_information/")
    Observable<BaseResModel> collectInformation(@Field("message") String message);

    /**
     * Same endpoint as BaseApi.syncAdvertiserService.
     */
    @FormUrlEncoded
    @POST("video_capture/api/video/sync_advertiser/")
    Observable<BaseResModel> syncAdvertiserService(@FieldMap LinkedHashMap<String, String> param,
                                                   @Query("sub_advertiser_ids") List<String> ids);
}
