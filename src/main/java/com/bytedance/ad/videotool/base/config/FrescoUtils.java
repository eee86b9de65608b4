/*
 * Builds one shared Fresco pipeline configuration on first request and loads images into
 * SimpleDraweeViews at a requested size. The config is created lazily with double-checked locking
 * and combines two disk caches under one app directory, a progressive JPEG policy that decodes
 * every other scan, and a bitmap memory cache sized from the heap limit. Both loadImage overloads
 * build the same request with resize options and RGB_565 decoding, then attach a controller built
 * on the view's current one. The string overload differs only in skipping empty URLs.
 */
package com.bytedance.ad.videotool.base.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoUtils {
    /**
     * volatile makes a thread that sees a non-null value also see the fully built config, which
     * the double-checked locking below relies on.
     */
    private static volatile ImagePipelineConfig pipelineConfig;

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and drops the alpha channel, roughly halving
     * bitmap memory.
     */
    private static final ImageDecodeOptions decodeOptions = new ImageDecodeOptions(
            new ImageDecodeOptionsBuilder()
                    .setBitmapConfig(Bitmap.Config.RGB_565)
    );

    /**
     * 获取图片处理的 pipeline config
     *
     * @return ImagePipelineConfig
     */
    public static ImagePipelineConfig getPipelineConfig(Context context) {
        // Only the first caller's context is used to build the config; later calls return the
        // cached instance whatever context they pass.
        if (pipelineConfig == null) {
            synchronized (ImagePipelineConfig.class) {
                if (pipelineConfig == null) {
                    pipelineConfig = buildPipelineConfig(context);
                }
            }
        }
        return pipelineConfig;
    }

    /**
     * 构建pipeline config，主要用来设置磁盘缓存策略
     */
    private static ImagePipelineConfig buildPipelineConfig(Context context) {
        // Both disk caches share this base directory and are kept apart by their subdirectory
        // names.
        File appDir = FileUtils.getAppDir("fresco");
        //小图磁盘缓存策略
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(appDir)
                .setBaseDirectoryName("fresco_small_pic")
                .setMaxCacheSize(50 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(40 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(30 * ByteConstants.MB)
                .build();

        //主磁盘缓存策略
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(appDir)
                .setBaseDirectoryName("fresco_pic")
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(80 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(60 * ByteConstants.MB)
                .build();

        //渐进式JPEG解码策略
        ProgressiveJpegConfig  progressiveJpegConfig = new ProgressiveJpegConfig() {
            @Override
            public QualityInfo getQualityInfo(int scanNumber) {
                // Scan 5 and later count as good-enough quality; no scan is marked as final
                // quality.
                return ImmutableQualityInfo.of(scanNumber, scanNumber >= 5, false);
            }

            @Override
            public int getNextScanNumberToDecode(int scanNumber) {
                // Decodes every other scan, for example 1, 3, 5, so scan 5 reaches the good-enough
                // threshold.
                return scanNumber + 2;
            }
        };

        //缓存策略
        Supplier<MemoryCacheParams> memoryCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // The heap limit is cast to int before dividing; with a 256 MB limit the cache may
                // hold 64 MB and the eviction queue about 42.7 MB, while the count limits are left
                // unbounded.
                MemoryCacheParams params = new MemoryCacheParams(
                        (int) Runtime.getRuntime().maxMemory() / 4,        // Max total size of elements in the cache(最大总缓存区大小)
                        Integer.MAX_VALUE,                                 // Max entries in the cache(缓存图片的最大数量)
                        (int) Runtime.getRuntime().maxMemory() / 6,        // Max total size of elements in eviction queue(淘汰队列最大值，内存靠前的图片将要被移除到这个队列中，如果混存满了还会继续被移除，然后等待最终删除)
                        Integer.MAX_VALUE,                                 // Max length of eviction queue(淘汰队列最大长度)
                        Integer.MAX_VALUE);                                // Max cache entry size(最大缓存图片大小)
                L.logInfo("FrescoUtils", "******图片内存" + params.maxCacheSize + "---" + Runtime.getRuntime().freeMemory());
                return params;
            }
        };

        // Network resize and downsampling let the ResizeOptions from loadImage shrink decoded
        // images, which together with RGB_565 cuts memory use.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setProgressiveJpegConfig(progressiveJpegConfig)
                .setResizeAndRotateEnabledForNetwork(true) //如图片缩放 之类的操作
                .setDownsampleEnabled(true)                  //如果是true那么久会启用这些操作
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .build();

        return config;
    }

    /**
     * 按指定尺寸加载图片
     */
    public static void loadImage(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        // The image is decoded near width by height pixels instead of at full size.
        ImageRequest imageRequest =  ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width,height))
                .setImageDecodeOptions(decodeOptions)
                .build();
        // Passing the old controller lets Fresco reuse it instead of allocating a new one for
        // every load into the same view.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .build();
        draweeView.setController(controller);
    }

    /**
     * 按指定尺寸加载图片，url为空时不加载
     */
    public static void loadImage(SimpleDraweeView draweeView, String url, int width, int height) {
        // A null or empty URL returns early, so the view keeps whatever it showed before; the Uri
        // overload has no such check.
        if(TextUtils.isEmpty(url)){
            return;
        }
        ImageRequest imageRequest =  ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width,height))
                .setImageDecodeOptions(decodeOptions)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .build();
        draweeView.setController(controller);
    }


}
