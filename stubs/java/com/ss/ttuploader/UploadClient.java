// Helper of the TTUploader stand-in (not an SDK class). Upload protocol, matched by the local
// server (stubs/server): the file's bytes are sent as the body of
//     POST <scheme>://<upload domain>/upload     (Content-Type: application/octet-stream,
//                                                  Authorization: <authorization>, X-User-Key: <user key>,
//                                                  X-File-Name: <file name>)
// where <upload domain> is the host[:port] (or base URL) the app's upload config hands the uploader,
// and <scheme> is http unless HTTPS is enabled. The answer is JSON; the upload's id is its "id" field
// (looked up in a "data" object too). Any other status, or no id, is a failure.
package com.ss.ttuploader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadClient {
    interface Progress {
        void onProgress(long sent, long total);
    }

    String domain;
    boolean https;
    String authorization;
    String userKey;
    int sliceSize = 512 * 1024;
    int timeoutSeconds = 30;
    int retryCount = 1;
    volatile boolean closed;

    String url() {
        String d = domain == null ? "" : domain.trim();
        if (d.endsWith("/")) {
            d = d.substring(0, d.length() - 1);
        }
        if (!d.startsWith("http://") && !d.startsWith("https://")) {
            d = (https ? "https://" : "http://") + d;
        }
        return d + "/upload";
    }

    /** Uploads the file, retrying as configured; returns the id the server gave it. */
    String upload(String path, Progress progress) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, retryCount) && !closed; attempt++) {
            try {
                return uploadOnce(path, progress);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("upload closed");
    }

    private String uploadOnce(String path, Progress progress) throws IOException {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            throw new IOException("no file: " + path);
        }
        if (domain == null || domain.isEmpty()) {
            throw new IOException("no upload domain");
        }
        long total = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(url()).openConnection();
        conn.setConnectTimeout(timeoutSeconds * 1000);
        conn.setReadTimeout(timeoutSeconds * 1000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setFixedLengthStreamingMode(total);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        if (authorization != null) {
            conn.setRequestProperty("Authorization", authorization);
        }
        if (userKey != null) {
            conn.setRequestProperty("X-User-Key", userKey);
        }
        conn.setRequestProperty("X-File-Name", file.getName());
        try {
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[Math.max(4096, sliceSize)];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (closed) {
                        throw new IOException("upload closed");
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    progress.onProgress(sent, total);
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            JSONObject data = json.optJSONObject("data");
            String id = data != null && data.has("id") ? data.optString("id") : json.optString("id", "");
            if (id.isEmpty()) {
                throw new IOException("no id in answer");
            }
            return id;
        } catch (org.json.JSONException e) {
            throw new IOException("bad answer: " + e.getMessage());
        } finally {
            conn.disconnect();
        }
    }
}
