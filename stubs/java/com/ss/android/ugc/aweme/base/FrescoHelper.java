// Stand-in for the aweme class com.ss.android.ugc.aweme.base.FrescoHelper (not served by any
// registry): loads images into RemoteImageViews and fetches decoded images through Fresco.
package com.ss.android.ugc.aweme.base;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class FrescoHelper {

    public interface Callback {
        void onSuccess(DataSource<CloseableReference<CloseableImage>> dataSource);

        void onFailure(Exception e);
    }

    /** Shows the drawable resource. */
    public static void a(RemoteImageView view, int resId) {
        view.setImageURI(UriUtil.getUriForResourceId(resId), null);
    }

    /** Shows the image at url. */
    public static void a(RemoteImageView view, String url) {
        bindImage(view, url, 0, 0);
    }

    public static void bindImage(RemoteImageView view, String url) {
        bindImage(view, url, 0, 0);
    }

    /** Shows the image at url, decoded down to about width x height when both are positive. */
    public static void bindImage(RemoteImageView view, String url, int width, int height) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(builder.build())
                .build());
    }

    /** Fetches and decodes the first URL of model; the callback runs on the main thread. */
    public static void requestImage(UrlModel model, final Callback callback) {
        if (model == null || model.getUrlList() == null || model.getUrlList().isEmpty()) {
            callback.onFailure(new IllegalArgumentException("no url"));
            return;
        }
        ImageRequest request = ImageRequest.fromUri(model.getUrlList().get(0));
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onSuccess(dataSource);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Throwable t = dataSource.getFailureCause();
                callback.onFailure(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /** Network interceptor of the shared OkHttp client; image requests pass through unchanged. */
    public static Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }
}
