/*
 * Declares the asynchronous player contract: IPlayer plus UI callbacks, and PrepareData, the
 * request passed to prepare. PrepareData bundles a lazily evaluated data supplier with the source
 * id, an autoplay flag, a config, a looping flag and a position supplier.
 */
package com.bytedance.ad.videotool.base.video.abs;

import com.bytedance.ad.videotool.base.event.PlayerEvent;
import com.bytedance.ad.videotool.base.video.MediaError;
import com.bytedance.ad.videotool.base.video.PrepareConfig;
import com.ss.android.ugc.aweme.base.fp.compat.SupplierC;

public interface IAsyncPlayer extends IPlayer {

    /**
     * Callbacks sent by AsyncPlayer.dispatchEvent. onPrepare and onPlayStart have no matching
     * event code there; PlayerManager sends them when it prepares and starts a source.
     */
    public interface OnUIPlayListener {

        public void onPlayStart(String id);

        public void onPlayerEvent(PlayerEvent playerEvent);

        public void onBuffering(boolean buffering);

        public void onResume2(String id);

        public void onPause2(String id);

        public void onCompletion(String id);

        public void onRenderStart(String id);

        public void onPrepare(String id);

        public void onError(MediaError mediaError);

        public void onRetryError(MediaError mediaError);

        void onProgress(long pos);
    }

    /**
     * All fields are final except positionSupplier and the cached data.
     */
    public static class PrepareData {
        public final SupplierC<Object> dataSupplier;
        public final String id;
        public final boolean ready2Render;
        public final PrepareConfig config;
        public final boolean looping;
        public SupplierC<Integer> positionSupplier;

        public PrepareData(SupplierC<Object> supplier, String sourceId,
                                    boolean ready2Render, PrepareConfig config, boolean loop,SupplierC<Integer> posSupplier) {
            dataSupplier = supplier;
            id = sourceId;
            this.ready2Render = ready2Render;
            this.config = config;
            this.looping = loop;
            this.positionSupplier = posSupplier;
        }

        /**
         * The supplier is called once if it returns non-null. A null result means it is asked
         * again on every call, and a null dataSupplier throws here.
         */
        public Object getData() {
            if (cachedData == null) {
                cachedData = dataSupplier.get();
            }
            return cachedData;
        }

        private Object cachedData;
    }
}
