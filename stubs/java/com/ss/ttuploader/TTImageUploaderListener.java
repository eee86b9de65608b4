// Stand-in for TTUploader's TTImageUploaderListener. onNotify events: 1 progress of one picture
// (percent), 3 one picture done (info holds its key), 4 failed, 0 the whole batch done.
package com.ss.ttuploader;

public interface TTImageUploaderListener {
    void onNotify(int event, long progress, TTImageInfo imageInfo);
}
