/*
 * Retrofit service for the create screens, made of three POST endpoints relative to the configured
 * base URL. The index call returns an RxJava Observable that emits once it is subscribed. The two
 * micro-film calls return Call objects, which the caller must execute or enqueue.
 * createMicroFilmService sends its request model as the request body.
 */
package com.bytedance.ad.videotool.create.api;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.create.model.CreateResModel;
import com.bytedance.ad.videotool.create.model.MicroFilmCreateReqModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CreateApi {

    @POST("video_capture/api/creative/index/")
    Observable<BaseResModel<CreateResModel>> fetchCreateFirstDataService();

    @POST("video_capture/api/micro_video/hot/list")
    Call<BaseResModel<List<FeedItem>>> fetchMicroFilmSampleList();

    @POST("video_capture/api/micro_video/smart_cut")
    Call<BaseResModel<List<String>>> createMicroFilmService(@Body MicroFilmCreateReqModel requestBody);
}
