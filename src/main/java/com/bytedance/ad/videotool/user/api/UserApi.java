/*
 * Declares Retrofit endpoints for user features: feedback, avatar and nickname changes, favorites,
 * industry preferences, pushed videos, creators, articles and video deletion. Paths are relative
 * and resolve against the Retrofit base URL. Methods that return Observable run when subscribed;
 * methods that return Call must be executed or enqueued by the caller.
 */
package com.bytedance.ad.videotool.user.api;

import com.bytedance.ad.videotool.base.model.CreatorResModel;
import com.bytedance.ad.videotool.base.model.PageResModel;
import com.bytedance.ad.videotool.base.model.article.CreaterArticleResponse;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.user.model.BindTopIndustryReqModel;
import com.bytedance.ad.videotool.user.model.CollectListResModel;
import com.bytedance.ad.videotool.user.model.ModifyPreferenceReqModel;
import com.bytedance.ad.videotool.user.model.PreferenceModel;
import com.bytedance.ad.videotool.user.model.PreferenceResModel;
import com.bytedance.ad.videotool.user.model.PushedVideoResModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserApi {

    //上报反馈
    @FormUrlEncoded
    @POST("video_capture/api/user/feedback/")
    Observable<BaseResModel> feedbackService(@Field("content") String content);

    /**
     * The caller builds each multipart part, including its name and content type, and Retrofit
     * sends the parts as given.
     */
    @Multipart
    @POST("video_capture/api/user/upload_avatar/")
    Observable<BaseResModel<AdvertiserResModel>> modifyHeadService(@Part List<MultipartBody.Part> parts);

    /**
     * Sends the nickname as the form field "name".
     */
    @FormUrlEncoded
    @POST("video_capture/api/user/update_info/")
    Observable<BaseResModel<AdvertiserResModel>> modifyUserNickService(@Field("name") String nickName);

    //收藏列表
    @FormUrlEncoded
    @POST("creative_center_server/api/user/favorites_list")
    Observable<BaseResModel<CollectListResModel>> collectListService(@Field("page") int page,
                                                                     @Field("limit") int limit,
                                                                     @Field("case_type") int case_type);

    /**
     * A POST with no body or fields.
     */
    @POST("video_capture/api/trade/list/")
    Observable<BaseResModel<PreferenceResModel>> fetchAllPreferenceService();

    /**
     * page is a long here, while the other paged calls use int.
     */
    @FormUrlEncoded
    @POST("video_capture/api/user/video_list/")
    Observable<BaseResModel<PushedVideoResModel>> fetchPushedVideoService(@Field("page") long page,
                                                                          @Field("limit") int limit);

    /**
     * The request object is serialized into the body by the converter configured on Retrofit.
     */
    @POST("video_capture/api/trade/subscript/")
    Observable<BaseResModel> updatePreferenceService(@Body ModifyPreferenceReqModel trades);

    /**
     * The response data is a plain list, not a paged model.
     */
    @POST("video_capture/api/trade/main/list")
    Observable<BaseResModel<List<PreferenceModel>>> fetchTopIndustryService();

    @POST("video_capture/api/trade/main/subscript")
    Observable<BaseResModel> bindTopIndustryService(@Body BindTopIndustryReqModel bindTopIndustryReqModel);

    /**
     * Returns a Call, so nothing is sent until the caller executes or enqueues it.
     */
    @FormUrlEncoded
    @POST("video_capture/api/creative_hub/article/list")
    Call<BaseResModel<CreaterArticleResponse>> fetchCreatorArticle(@Field("id") long id, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("video_capture/api/creative_hub/follow/list")
    Call<BaseResModel<PageResModel<CreatorResModel>>> fetchMyFollowListService(@Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("video_capture/api/creative_hub/follow/recommend")
    Call<BaseResModel<PageResModel<CreatorResModel>>> recommendCreatorListService(@Field("page") int page, @Field("limit") int limit);

    //创作者详情
    @FormUrlEncoded
    @POST("video_capture/api/creative_hub/account")
    Call<BaseResModel<CreatorResModel>> fetchCreatorDetail(@Field("id") long id);

    /**
     * The video id is sent as a string form field.
     */
    @FormUrlEncoded
    @POST("video_capture/api/video/delete/")
    Observable<BaseResModel> deleteUserVideoService(@Field("video_id") String video_id);
}
