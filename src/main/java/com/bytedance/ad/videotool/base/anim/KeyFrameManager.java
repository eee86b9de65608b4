package com.bytedance.ad.videotool.base.anim;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.utils.KFImageUtils;
import com.facebook.keyframes.model.KFImage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads keyframes animations by name from the assets ("<name>.json") off the main thread and keeps
 * them, so preload() before the animation is needed makes load() answer at once.
 */
public class KeyFrameManager {

    private static volatile KeyFrameManager instance;

    private final Map<String, KFImage> cache = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static KeyFrameManager getInstance() {
        if (instance == null) {
            synchronized (KeyFrameManager.class) {
                if (instance == null) {
                    instance = new KeyFrameManager();
                }
            }
        }
        return instance;
    }

    private KeyFrameManager() {
    }

    public void preload(final String name) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadSync(name);
            }
        });
    }

    /**
     * Hands the animation to the provider on the main thread, reading it first if needed.
     */
    public void load(final String name, final KeyFrameProvider provider) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final KFImage image = loadSync(name);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        provider.onKeyFrameLoaded(image, name);
                    }
                });
            }
        });
    }

    /**
     * Runs on the loader thread only, so the cache needs no lock.
     */
    private KFImage loadSync(String name) {
        KFImage image = cache.get(name);
        if (image == null) {
            image = KFImageUtils.loadFromAssets(BaseConfig.getApplication(), name + ".json");
            if (image != null) {
                cache.put(name, image);
            }
        }
        return image;
    }
}
