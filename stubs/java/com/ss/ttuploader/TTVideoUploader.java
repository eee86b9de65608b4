// Stand-in for TTUploader's TTVideoUploader: sends the video file to the upload domain the app's
// upload config gives it and reports the id that comes back (protocol: see UploadClient), on a
// worker thread. Progress, then completion (state, id, code 0) or an error, reach either kind of
// listener the app sets.
package com.ss.ttuploader;

import java.io.IOException;

public class TTVideoUploader {
    public enum TTVideoInfoEvent {
        START, ERROR, COMPLETE
    }

    public enum UploadState {
        SUCCESS, FAIL
    }

    public interface TTVideoUploaderListener {
        void onInfoCallback(TTVideoInfoEvent event, Object info);

        void onProgressCallback(long current, long all);

        void onCompleteCallback(UploadState state, String vid, int code);
    }

    private final UploadClient client = new UploadClient();
    private TTVideoUploaderListener listener;
    private com.ss.ttuploader.TTVideoUploaderListener notifyListener;
    private String pathName;
    private String fileUploadDomain;
    private float poster;

    public void setListener(TTVideoUploaderListener listener) {
        this.listener = listener;
    }

    public void setListener(com.ss.ttuploader.TTVideoUploaderListener listener) {
        this.notifyListener = listener;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setVideoUploadDomain(String domain) {
        client.domain = domain;
    }

    public void setFileUploadDomain(String domain) {
        this.fileUploadDomain = domain;
    }

    public void setAuthorization(String authorization) {
        client.authorization = authorization;
    }

    public void setUserKey(String userKey) {
        client.userKey = userKey;
    }

    public void setSliceSize(int sliceSize) {
        if (sliceSize > 0) {
            client.sliceSize = sliceSize;
        }
    }

    public void setSliceTimeout(int seconds) {
        if (seconds > 0) {
            client.timeoutSeconds = seconds;
        }
    }

    /** Slice retries, the fail-time cap and the socket count don't apply: the file goes in one request. */
    public void setSliceReTryCount(int count) {
    }

    public void setFileRetryCount(int count) {
        client.retryCount = count;
    }

    public void setMaxFailTime(int maxFailTime) {
    }

    public void setSocketNum(int socketNum) {
    }

    /** Time (s) of the frame used as the cover. */
    public void setPoster(float poster) {
        // The cover time is stored but never sent with the upload, so this stub makes no cover
        // frame.
        this.poster = poster;
    }

    public void start() {
        if (client.domain == null || client.domain.isEmpty()) {
            client.domain = fileUploadDomain;
        }
        if (listener != null) {
            listener.onInfoCallback(TTVideoInfoEvent.START, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String vid = client.upload(pathName, new UploadClient.Progress() {
                        @Override
                        public void onProgress(long sent, long total) {
                            if (listener != null) {
                                listener.onProgressCallback(sent, total);
                            }
                            if (notifyListener != null) {
                                notifyListener.onNotify(1, total == 0 ? 100 : sent * 100 / total, null);
                            }
                        }
                    });
                    if (listener != null) {
                        listener.onInfoCallback(TTVideoInfoEvent.COMPLETE, vid);
                        listener.onCompleteCallback(UploadState.SUCCESS, vid, 0);
                    }
                    if (notifyListener != null) {
                        notifyListener.onNotify(0, 0, new TTVideoInfo(vid));
                    }
                } catch (IOException e) {
                    if (client.closed) {
                        return;
                    }
                    if (listener != null) {
                        listener.onInfoCallback(TTVideoInfoEvent.ERROR, e.getMessage());
                        listener.onCompleteCallback(UploadState.FAIL, null, -1);
                    }
                    if (notifyListener != null) {
                        notifyListener.onLog(2, 1, String.valueOf(e.getMessage()));
                        notifyListener.onNotify(2, -1, null);
                    }
                }
            }
        }, "TTVideoUploader").start();
    }

    /** Stops a running upload; nothing more is reported. */
    public void close() {
        client.closed = true;
    }
}
