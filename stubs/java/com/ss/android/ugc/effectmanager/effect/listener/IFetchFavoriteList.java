// Stand-in for EffectManager's IFetchFavoriteList: the favourite effects of a panel, or a failure.
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

public interface IFetchFavoriteList {
    void a(List<Effect> effects, String panel);

    void a(ExceptionResult e);
}
