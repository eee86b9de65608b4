/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation and resolves
 * each relative path against its configured base URL. Methods returning Observable are for RxJava
 * callers and run the request when subscribed. Methods returning Call are executed or enqueued by
 * the caller. Every response except the streamed download is parsed into the shared BaseResModel
 * wrapper, typed by its payload. Form-encoded POSTs send @Field values in the request body, and
 * GETs send @Query values in the URL.
 */
package com.bytedance.ad.videotool.base.api;

import com.bytedance.ad.videotool.base.favorite.ArticleInfo;
import com.bytedance.ad.videotool.base.model.AgentAdvertiserResponse;
import com.bytedance.ad.videotool.base.model.CommentListResponse;
import com.bytedance.ad.videotool.base.model.CommentResponse;
import com.bytedance.ad.videotool.base.model.FavoroteStateResponse;
import com.bytedance.ad.videotool.base.model.FollowResModel;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.model.response.ShareInfoResModel;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;
import com.bytedance.ad.videotool.base.model.response.UploadVideoConfig;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApi {
    @GET("video_capture/api/dispatch/list/")
    Observable<BaseResModel<List<LicResModel>>> licListService(@Query("type") int type);

    /**
     * uuids is sent as a single query value, so several ids must already be joined by the caller;
     * this variant returns a Call to execute or enqueue.
     */
    @GET("video_capture/api/dispatch/search")
    Call<BaseResModel<List<LicResModel>>> fetchLicInfoByListService(@Query("uuids") String uuids);

    @GET("video_capture/api/subject/list/")
    Observable<BaseResModel<List<TemplateModel>>> templeListService(@Query("type") int type);

    @FormUrlEncoded
    @POST("video_capture/api/share/get_share_msg/v1")
    Observable<BaseResModel<ShareInfoResModel>> fetchShareInfoService(@Field("source_type") int sourceType,
              @Field("share_id") String shareId,
              @Field("share_type") int shareType);

    @GET("video_capture/api/server/init/")
    Call<BaseResModel<UploadVideoConfig>> fetchUploadAuthKeyConfig();

    @Streaming
    @GET
    Observable<ResponseBody> fetchLicSrcService(@Url String url);

    /**
     * Each element of the list becomes a repeated sub_advertiser_ids form field, and the parameter
     * named uid is sent as video_id.
     */
    @FormUrlEncoded
    @POST("video_capture/api/video/bind_advertiser/")
    Observable<BaseResModel> bindAdvertiser(@Field("video_id") String uid,
                @Field("sub_advertiser_ids") ArrayList<String> ids);

    /**
     * The map entries go into the form body in insertion order, while the ids travel as repeated
     * sub_advertiser_ids query parameters on the URL.
     */
    @FormUrlEncoded
    @POST("video_capture/api/video/sync_advertiser/")
    Observable<BaseResModel> syncAdvertiserService(@FieldMap LinkedHashMap<String, String> param,
                                                   @Query("sub_advertiser_ids") List<String> ids);

    @FormUrlEncoded
    @POST("video_capture/api/feed/favor/")
    Observable<BaseResModel> favorite(@Field("case_id") String id,
                  @Field("case_type") int type,
                  @Field("title") String title,
                  @Field("avatar_url") String avatarUrl,
                  @Field("source") String source);

    @GET("video_capture/api/feed/is_favorite/")
    Observable<BaseResModel<FavoroteStateResponse>> isFavorite(@Query("case_id") String id,
                        @Query("case_type") int type);

    @FormUrlEncoded
    @POST("video_capture/api/feed/dislike/")
    Observable<BaseResModel> dislike(@Field("case_id") String id, @Field("case_type") int type);

    @FormUrlEncoded
    @POST("video_capture/api/feed/comment/")
    Observable<BaseResModel<CommentResponse>> comment(@Field("case_id") String id,
                  @Field("case_type") int type,
                  @Field("comment") String comment);

    @GET("video_capture/api/feed/get_comments")
    Observable<BaseResModel<CommentListResponse>> getComments(@Query("case_id") String id,
                  @Query("page") int page,
                  @Query("limit") int limit);

    /**
     * Uses the same endpoint and fields as followCreatorService below; this one is reactive and
     * that one returns a Call.
     */
    @FormUrlEncoded
    @POST("video_capture/api/creative_hub/follow")
    Observable<BaseResModel<FollowResModel>> followCreator(@Field("hub_id") long id, @Field("is_follow") boolean isFollow);

    @FormUrlEncoded
    @POST("video_capture/api/creative_hub/follow")
    Call<BaseResModel<FollowResModel>> followCreatorService(@Field("hub_id") long id, @Field("is_follow") boolean isFollow);

    @GET("video_capture/api/user/advertiser_info/")
    Observable<BaseResModel<AdvertiserResModel>> getAdvertiserInfo(@Query("session_key") String sessionKey);

    @GET("video_capture/api/user/agent_advertisers/")
    Observable<BaseResModel<AgentAdvertiserResponse>> getAgentAdvertisers();

    /**
     * advertiser_ids is a single string field here, whereas deleteAdvertiser sends each list
     * element as a repeated field.
     */
    @FormUrlEncoded
    @POST("video_capture/api/user/advertisers/add")
    Observable<BaseResModel<AgentAdvertiserResponse>> addAgentAdvertiser(@Field("advertiser_ids") String ids);

    @FormUrlEncoded
    @POST("video_capture/api/user/advertisers/delete")
    Observable<BaseResModel> deleteAdvertiser(@Field("advertiser_ids") ArrayList<String> ids);

    @FormUrlEncoded
    @POST("video_capture/api/article/article_banner_info/")
    Observable<BaseResModel<ArticleInfo>> getArticleInfo(@Field("article_id") String articleId);
}
