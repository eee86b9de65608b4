// Stand-in for EffectManager's IModFavoriteList: the changed effect ids, or a failure.
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;

import java.util.List;

public interface IModFavoriteList {
    void a(List<String> effectIds);

    void a(ExceptionResult e);
}
