// Stand-in for TTUploader's TTVideoUploaderListener. onNotify types: 0 done (info holds the video
// id), 1 progress (arg0 = percent), 2 failed (arg0 = error code).
package com.ss.ttuploader;

public interface TTVideoUploaderListener {
    void onNotify(int notifyType, long arg0, TTVideoInfo info);

    void onLog(int type, int level, String info);
}
