// Stand-in for EffectManager's IFetchEffectListener: b(effect) when the download starts, then
// a(effect) on success or a(effect, e) on failure; each goes on to onStart / onSuccess / onFail for
// listeners that implement those instead.
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

public interface IFetchEffectListener {
    default void b(Effect effect) {
        onStart(effect);
    }

    default void a(Effect effect) {
        onSuccess(effect);
    }

    default void a(Effect effect, ExceptionResult e) {
        onFail(effect, e);
    }

    default void onStart(Effect effect) {
    }

    default void onSuccess(Effect effect) {
    }

    default void onFail(Effect effect, ExceptionResult e) {
    }
}
