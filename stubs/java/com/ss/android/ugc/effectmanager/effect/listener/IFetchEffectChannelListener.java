// Stand-in for EffectManager's IFetchEffectChannelListener. Success comes through a(response),
// which goes on to onSuccess for listeners that implement that instead.
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

public interface IFetchEffectChannelListener {
    default void a(EffectChannelResponse response) {
        onSuccess(response);
    }

    default void onSuccess(EffectChannelResponse response) {
    }

    /** Failure. */
    void a(ExceptionResult e);
}
