// Stand-in for the music provider's MusicProviderConfig: the folders music is cached and
// downloaded to.
package com.ss.android.ugc.musicprovider;

import android.content.Context;

import java.io.File;

public class MusicProviderConfig {
    private static final MusicProviderConfig instance = new MusicProviderConfig();

    private Context context;
    private String cacheDir;
    private String downloadDir;

    public static MusicProviderConfig b() {
        return instance;
    }

    /** Sets the folders and creates them. */
    public void a(Context context, String cacheDir, String downloadDir) {
        this.context = context;
        this.cacheDir = cacheDir;
        this.downloadDir = downloadDir;
        new File(cacheDir).mkdirs();
        new File(downloadDir).mkdirs();
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getDownloadDir() {
        return downloadDir;
    }
}
