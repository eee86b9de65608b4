package com.bytedance.ad.videotool.base.video.abs;

import com.bytedance.ad.videotool.base.event.PlayerEvent;
import com.bytedance.ad.videotool.base.video.MediaError;
import com.bytedance.ad.videotool.base.video.PrepareConfig;
import com.ss.android.ugc.aweme.base.fp.compat.SupplierC;

public interface IAsyncPlayer extends IPlayer {

    /**
     * Callbacks sent by AsyncPlayer.dispatchEvent. onPrepare has no matching event code there.
     */
    public interface OnUIPlayListener {


        public void onRender(PlayerEvent playerEvent);

        public void onBuffering(boolean buffering);

        public void onResumePlay(String id);

        public void onPausePlay(String id);

        public void onPlayCompletedFirstTime(String id);

        public void onPlayCompleted(String id);

        public void onRenderReady(String id);

        public void onPrepare(String id);

        public void onPlayFailed(MediaError mediaError);

        public void onRetryOnError(MediaError mediaError);

        void onProgress(long pos);
    }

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

        public Object getData() {
            // Calls the supplier once and caches the result. If it returns null, the next call
            // asks again.
            if (cachedData == null) {
                cachedData = dataSupplier.get();
            }
            return cachedData;
        }

        private Object cachedData;
    }
}
