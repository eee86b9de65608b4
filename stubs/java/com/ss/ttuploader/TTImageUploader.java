// Stand-in for TTUploader's TTImageUploader: sends each picture file, one after the other, to the
// upload domain the app's upload config gives it and reports each key that comes back (protocol:
// see UploadClient), on a worker thread.
package com.ss.ttuploader;

import java.io.IOException;

public class TTImageUploader {
    private final UploadClient client = new UploadClient();
    private TTImageUploaderListener listener;
    private String[] filePaths = new String[0];
    private String fileUploadDomain;

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    /** The first count paths are uploaded. */
    public void setFilePath(int count, String[] paths) {
        int n = Math.max(0, Math.min(count, paths == null ? 0 : paths.length));
        filePaths = new String[n];
        if (n > 0) {
            System.arraycopy(paths, 0, filePaths, 0, n);
        }
    }

    public void setImageUploadDomain(String domain) {
        client.domain = domain;
    }

    public void setFileUploadDomain(String domain) {
        this.fileUploadDomain = domain;
    }

    public void setEnableHttps(int enable) {
        client.https = enable == 1;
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

    public void start() {
        if (client.domain == null || client.domain.isEmpty()) {
            client.domain = fileUploadDomain;
        }
        final String[] paths = filePaths;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.length; i++) {
                    final int index = i;
                    final TTImageInfo progressInfo = new TTImageInfo(index, null);
                    try {
                        String key = client.upload(paths[i], new UploadClient.Progress() {
                            @Override
                            public void onProgress(long sent, long total) {
                                if (listener != null) {
                                    listener.onNotify(1, total == 0 ? 100 : sent * 100 / total, progressInfo);
                                }
                            }
                        });
                        if (listener != null) {
                            listener.onNotify(3, 100, new TTImageInfo(index, key));
                        }
                    } catch (IOException e) {
                        if (!client.closed && listener != null) {
                            listener.onNotify(4, -1, progressInfo);
                        }
                        return;
                    }
                }
                if (listener != null && !client.closed) {
                    listener.onNotify(0, 100, null);
                }
            }
        }, "TTImageUploader").start();
    }

    /** Stops a running upload; nothing more is reported. */
    public void close() {
        client.closed = true;
    }
}
