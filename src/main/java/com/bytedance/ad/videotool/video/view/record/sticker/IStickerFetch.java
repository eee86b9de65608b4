/*
 * Downloads sticker effects through EffectPlatform and avoids starting a second request for an
 * effect id that is already in progress. EffectStickerFetch keeps a concurrent map from effect id
 * to a DefaultPerFetchCallBack. fetch starts a download with no listener. fetchWithListener either
 * attaches its listener to an existing entry or starts a new download that already carries the
 * listener. When the platform reports, the wrapper's type becomes 1 on success or 3 on failure,
 * the entry's listener is told, and the entry is removed so a later call fetches again.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.bytedance.ad.videotool.video.view.edit.effect.MonitoredFetchEffectListener;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.concurrent.ConcurrentHashMap;

public interface IStickerFetch {
    void fetch(@Nullable StickerWrapper wrapper);

    void fetchWithListener(@Nullable StickerWrapper wrapper, OnStickerDownloadListener onStickerDownloadListener);

    class EffectStickerFetch implements IStickerFetch {
        EffectPlatform effectPlatform;
        /**
         * Keyed by effect id; an entry exists from the start of a download until its result
         * arrives, and it is the only record that a download is running.
         */
        ConcurrentHashMap<String, DefaultPerFetchCallBack> callbacks;


        public EffectStickerFetch(@NonNull EffectPlatform effectPlatform) {
            this.effectPlatform = effectPlatform;
            callbacks = new ConcurrentHashMap<>();
            Log.d("IStickerFetch", "EffectStickerFetch initDubbingToLayout");
        }

        @Override
        public void fetch(@Nullable StickerWrapper wrapper) {
            if(wrapper == null) return;
            // Skips ids already being fetched, whether the download was started here or by
            // fetchWithListener.
            if (callbacks.containsKey(wrapper.getEffect().getEffectId())) return;
            Log.d("IStickerFetch", "perFetchEffect " + wrapper.getEffect().getName());
            callbacks.put(wrapper.getEffect().getEffectId(), new DefaultPerFetchCallBack());
            effectPlatform.fetchEffect(wrapper.getEffect(), MonitoredFetchEffectListener.wrap(new IFetchEffectListener() {
                @Override
                public void a(final Effect effect) {
                    wrapper.setType(1);
                    // The entry is looked up again instead of being captured, so a listener that
                    // fetchWithListener attached in the meantime is the one notified.
                    callbacks.get(wrapper.getEffect().getEffectId()).onSuccess(effect);
                    // Removed after notifying, so the next request for this id starts a new
                    // download.
                    callbacks.remove(wrapper.getEffect().getEffectId());

                }

                @Override
                public void b(final Effect effect) {
                }

                @Override
                public void a(final Effect effect, final ExceptionResult exceptionResult) {
                    wrapper.setType(3);
                    callbacks.get(wrapper.getEffect().getEffectId()).onFailure(effect, exceptionResult);
                    callbacks.remove(wrapper.getEffect().getEffectId());

                }
            }));

        }

        @Override
        public void fetchWithListener(@Nullable StickerWrapper wrapper, OnStickerDownloadListener onStickerDownloadListener) {
            if(wrapper == null) return;
            Log.d("IStickerFetch", "start fetch effect " + wrapper.getEffect().getName());
            if (callbacks.get(wrapper.getEffect().getEffectId()) != null) {
                Log.d("IStickerFetch", "has listener" + wrapper.getEffect().getName());
                // onStart is reported in both branches, before the listener is attached or the
                // download begins.
                onStickerDownloadListener.onStart(wrapper.getEffect());
                // Replaces any earlier listener on the entry, so only the most recent caller hears
                // the result.
                callbacks.get(wrapper.getEffect().getEffectId()).setListener(onStickerDownloadListener);
            } else {
                Log.d("IStickerFetch", "no listener" + wrapper.getEffect().getName());
                onStickerDownloadListener.onStart(wrapper.getEffect());
                // This entry tells concurrent calls that the id is in flight. Results go through
                // its listener, so a later call can attach its own listener to it.
                final DefaultPerFetchCallBack callBack = new DefaultPerFetchCallBack();
                callBack.setListener(onStickerDownloadListener);
                callbacks.put(wrapper.getEffect().getEffectId(), callBack);
                effectPlatform.fetchEffect(wrapper.getEffect(), MonitoredFetchEffectListener.wrap(new IFetchEffectListener() {
                    @Override
                    public void a(final Effect effect) {
                        wrapper.setType(1);
                        // Notifies the captured callBack directly; it is the same object as the
                        // map entry unless that entry was replaced.
                        callBack.onSuccess(effect);
                        callbacks.remove(wrapper.getEffect().getEffectId());
                    }

                    @Override
                    public void b(final Effect effect) {
                    }

                    @Override
                    public void a(final Effect effect, final ExceptionResult exceptionResult) {
                        wrapper.setType(3);
                        callBack.onFailure(effect, exceptionResult);
                        callbacks.remove(wrapper.getEffect().getEffectId());

                    }
                }));
            }

        }
    }

    /**
     * Holds at most one listener and forwards results to it; with no listener set, results are
     * only logged.
     */
    class DefaultPerFetchCallBack {
        private OnStickerDownloadListener listener;

        public DefaultPerFetchCallBack() {

        }

        public void setListener(OnStickerDownloadListener listener) {
            this.listener = listener;
        }

        public void onSuccess(@NonNull Effect effect) {
            Log.d("IStickerFetch  ok", effect.getName());
            if (listener != null) {
                Log.d("IStickerFetch  ok", effect.getName() + "  has listener");
                listener.onSuccess(effect);
            }
        }

        public void onFailure(@NonNull Effect effect, ExceptionResult result) {
            Log.d("IStickerFetch  failed", effect.getName());
            if (listener != null) {
                Log.d("IStickerFetch  failed", effect.getName() + "  has listener");
                listener.onFailed(effect, result);
            }
        }
    }

    /**
     * onStart fires when fetchWithListener is called; onFailed or onSuccess follows when the
     * platform reports, unless a later call has replaced this listener.
     */
    interface OnStickerDownloadListener {
        void onStart(Effect effect);

        void onFailed(Effect e, ExceptionResult result);

        void onSuccess(Effect effect);


    }

}
