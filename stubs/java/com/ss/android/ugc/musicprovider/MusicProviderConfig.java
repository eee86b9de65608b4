// Stand-in for the music provider's MusicProviderConfig: sets up the folders music is cached and
// downloaded to.
package com.ss.android.ugc.musicprovider;

import android.content.Context;

import java.io.File;

public class MusicProviderConfig {
    private static final MusicProviderConfig instance = new MusicProviderConfig();


    public static MusicProviderConfig b() {
        return instance;
    }

    /** Creates the folders. */
    public void a(Context context, String cacheDir, String downloadDir) {
        new File(cacheDir).mkdirs();
        new File(downloadDir).mkdirs();
    }
}
