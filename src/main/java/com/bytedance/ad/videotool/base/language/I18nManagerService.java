/*
 * Contract for supplying an array of raw resource ids and toggling an enabled flag.
 */
package com.bytedance.ad.videotool.base.language;

import android.support.annotation.RawRes;

public interface I18nManagerService {
    @RawRes
    int[] getRawResIds();

    void setI18nEnabled(boolean enabled);
}
