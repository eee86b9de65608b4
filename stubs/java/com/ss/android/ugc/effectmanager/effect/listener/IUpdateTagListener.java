// Stand-in for EffectManager's IUpdateTagListener: the item's tags were marked seen.
package com.ss.android.ugc.effectmanager.effect.listener;

public interface IUpdateTagListener {
    void a();
}
