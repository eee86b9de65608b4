// Stand-in for TTUploader's TTImageInfo: an uploaded picture's index in the batch and storage key.
package com.ss.ttuploader;

public class TTImageInfo {
    public int mFileIndex;
    public String mImageToskey;

    TTImageInfo(int fileIndex, String imageToskey) {
        this.mFileIndex = fileIndex;
        this.mImageToskey = imageToskey;
    }
}
