// Stand-in for EffectManager's IIsTagNeedUpdatedListener: a() when the item's tags changed since
// they were last marked seen (show the "new" dot), b() when not.
package com.ss.android.ugc.effectmanager.effect.listener;

public interface IIsTagNeedUpdatedListener {
    void a();

    void b();
}
