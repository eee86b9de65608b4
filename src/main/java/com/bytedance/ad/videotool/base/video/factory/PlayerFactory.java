package com.bytedance.ad.videotool.base.video.factory;

import com.bytedance.ad.videotool.base.video.abs.ISyncPlayer;
import com.bytedance.ad.videotool.base.video.impl.TTPlayer;

/**
 * Creates the synchronous player behind an AsyncPlayer. The app ships only the TTVideoEngine
 * player, so every type plays through {@link TTPlayer}; the type still steers AsyncPlayer's
 * retry and event rules.
 */
public class PlayerFactory {

    public enum Type {
        EXO, Ijk, IjkHardware
    }

    public static ISyncPlayer createPlayer(Type type) {
        return new TTPlayer();
    }
}
