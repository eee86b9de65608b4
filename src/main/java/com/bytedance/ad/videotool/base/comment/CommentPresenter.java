/*
 * Loads pages of comments and posts new comments through the network service, running each request
 * on the io scheduler and delivering its result to the view on the Android main thread. Each
 * request gets its own anonymous observer that sorts the outcome into four cases: success (code 0
 * with non-null data), a server failure (reports the response msg), a null body (reports a
 * localized string) and a stream error (reports the Throwable message). For loads, the page number
 * captured at call time decides whether the first-load or the load-more callbacks fire. The only
 * shared state is the view, and every callback checks it for null before use.
 */
package com.bytedance.ad.videotool.base.comment;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.CommentListResponse;
import com.bytedance.ad.videotool.base.model.CommentResponse;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter implements CommentConstract.Presenter{

    /**
     * Set once in the constructor and read from main-thread callbacks; a null view makes every
     * result be dropped silently.
     */
    private CommentConstract.View view;

    public CommentPresenter(CommentConstract.View view){
        this.view = view;
    }

    @Override
    public void loadComments(String id, final int page) {
        // Page size is fixed at 20 and page is passed through unchanged; anything at or below 1
        // (including 0 or negatives) is treated below as a first load, and only page > 1 counts as
        // loading more.
        YPNetUtils.getService(BaseApi.class).getComments(id,page,20)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<CommentListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<CommentListResponse> commentListResponseBaseResModel) {
                        handleResponse(commentListResponseBaseResModel);
                    }

                    // Shared by onNext only; onError reports failures separately with the same
                    // page split.
                    public void handleResponse(BaseResModel<CommentListResponse> commentListResponseBaseResModel){
                        if(view != null){
                            if(commentListResponseBaseResModel != null){
                                // Both conditions are needed: a response with code 0 but null data
                                // is reported as a failure using msg, which may itself be null.
                                if(commentListResponseBaseResModel.code == 0 && commentListResponseBaseResModel.data != null){
                                    if(page > 1){
                                        view.onLoadMoreCommentsSuccess(commentListResponseBaseResModel.data);
                                    }else{
                                        view.onLoadCommentsSuccess(commentListResponseBaseResModel.data);
                                    }
                                }else{
                                    if(page > 1){
                                        view.onLoadMoreCommentsFailed(commentListResponseBaseResModel.msg);
                                    }else{
                                        view.onLoadCommentsFailed(commentListResponseBaseResModel.msg);
                                    }
                                }
                            }else{
                                // A null body falls back to the localized empty-response text, so
                                // the view always gets a non-null message in this branch.
                                if(page > 1){
                                    view.onLoadMoreCommentsFailed(SystemUtils.getString(R.string.request_res_empty));
                                }else{
                                    view.onLoadCommentsFailed(SystemUtils.getString(R.string.request_res_empty));
                                }
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            // getMessage() can return null for a non-null Throwable, and that null
                            // is passed to the view as is; the localized text is used only when e
                            // itself is null.
                            String error = e != null ? e.getMessage() : SystemUtils.getString(R.string.request_fail);
                            if (page > 1) {
                                view.onLoadMoreCommentsFailed(error);
                            } else {
                                view.onLoadCommentsFailed(error);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void postComment(String id, int type, String content) {
        // The id, type and content are sent unchanged; validation such as empty content is left to
        // the caller and the server.
        YPNetUtils.getService(BaseApi.class).comment(id,type,content)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<CommentResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<CommentResponse> commentResponse) {
                        handleResponse(commentResponse);
                    }

                    public void handleResponse(BaseResModel<CommentResponse> commentResponse){
                        if(view != null){
                            if(commentResponse != null){
                                // Same success rule as loading: code 0 and non-null data;
                                // otherwise the server msg is forwarded.
                                if(commentResponse.code == 0 && commentResponse.data != null){
                                    view.onCommentSuccess(commentResponse.data);
                                }else{
                                    view.onCommentFailed(commentResponse.msg);
                                }
                            }else{
                                // A null body is reported with the generic comment-failed text
                                // rather than the empty-response text used for loads.
                                view.onCommentFailed(SystemUtils.getString(R.string.comment_failed));
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.onCommentFailed(e != null ? e.getMessage() : SystemUtils.getString(R.string.comment_failed));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
