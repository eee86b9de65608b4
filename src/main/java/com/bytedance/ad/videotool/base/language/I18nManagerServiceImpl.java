/*
 * Serves one static array of raw resource ids to callers of the service interface.
 */
package com.bytedance.ad.videotool.base.language;

import android.support.annotation.RawRes;

import com.bytedance.ad.videotool.base.R;

public class I18nManagerServiceImpl implements I18nManagerService {

    @RawRes
    public static final int[] rawResIds = {
            0,
            0,
            R.raw.beauty_12_1_1,
    };

    public I18nManagerServiceImpl() {
    }

    @Override
    public int[] getRawResIds() {
        // Returns the shared static array itself, so a caller that writes into it changes what
        // every later call sees.
        return rawResIds;
    }

    @Override
    public void setI18nEnabled(boolean enabled) {
    }
}
