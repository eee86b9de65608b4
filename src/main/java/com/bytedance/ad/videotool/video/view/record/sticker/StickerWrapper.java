/*
 * Pairs an effect with a source tag and an int type. The factories set type 1 when the effect's
 * unzip path exists on disk and 3 otherwise, except wrapEffects, which always uses 3. Equality and
 * hash depend only on the effect, so wrappers with different tags or types for the same effect
 * compare equal.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.support.annotation.Nullable;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.ugc.aweme.video.FileHelper;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.List;

public class StickerWrapper {
    private Effect effect;
    private String sourceTag;
    /**
     * Set to 1 or 3 by the factories, though setType accepts any value.
     */
    private int type;

    private StickerWrapper(Effect effect, String sourceTag, int type) {
        this.effect = effect;
        this.sourceTag = sourceTag;
        this.type = type;
    }

    public Effect getEffect() {
        return effect;
    }

    public String getSourceTag() {
        return sourceTag;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null or empty list yields a new empty list; otherwise each effect gets type 3 with no disk
     * check, e.g. two effects give two type-3 wrappers sharing tag.
     */
    public static List<StickerWrapper> wrapEffects(@Nullable List<Effect> effects, @Nullable String tag) {
        if (CollectionUtils.isEmpty(effects)) {
            return new ArrayList<>();
        }
        List<StickerWrapper> wrappers = new ArrayList<>();
        for (Effect effect : effects) {
            wrappers.add(new StickerWrapper(effect, tag, 3));
        }
        return wrappers;
    }

    /**
     * fetch must be non-null, as getUnzipPath is called on it directly; the type rule matches
     * typeForEffect.
     */
    public static StickerWrapper wrapEffect(Effect fetch, @Nullable String tag) {
        final int type;
        if (FileHelper.checkFileExists(fetch.getUnzipPath())) {
            type = 1;
        } else {
            type = 3;
        }
        return new StickerWrapper(fetch, tag, type);
    }

    public static StickerWrapper copyOf(StickerWrapper wrapper) {
        // The type is recomputed from disk rather than copied, so the copy reflects the current
        // unzip state.
        return new StickerWrapper(wrapper.getEffect(), wrapper.getSourceTag(), typeForEffect(wrapper.getEffect()));
    }

    public static boolean isEffectUnzipped(@Nullable Effect fetch) {
        return fetch != null && FileHelper.checkFileExists(fetch.getUnzipPath());
    }

    private static int typeForEffect(@Nullable Effect fetch) {
        if (isEffectUnzipped(fetch)) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StickerWrapper that = (StickerWrapper) o;
        // Only the effect is compared; tag and type play no part.
        return effect.equals(that.effect);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, and a null effect hashes to 0.
        return effect != null ? effect.hashCode() : 0;
    }
}
