package com.bytedance.ad.videotool.base.effect;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.ss.android.ugc.effectmanager.EffectManager;

/**
 * The app's one EffectManager (MV templates and their files), created on first use against the
 * app's service host.
 */
public class YPEffectManager {

    private static volatile YPEffectManager effectManager;

    private EffectManager manager;

    public static YPEffectManager getEffectManager() {
        if (effectManager == null) {
            synchronized (YPEffectManager.class) {
                if (effectManager == null) {
                    effectManager = new YPEffectManager();
                }
            }
        }
        return effectManager;
    }

    private YPEffectManager() {
    }

    public synchronized EffectManager getManager() {
        if (manager == null) {
            manager = new EffectManager(BaseConfig.getApplication(), YPNetUtils.baseUrl);
        }
        return manager;
    }

    /**
     * The manager, created on first use; Kotlin callers read it as {@code instanceLazy}.
     */
    public EffectManager getInstanceLazy() {
        return getManager();
    }
}
