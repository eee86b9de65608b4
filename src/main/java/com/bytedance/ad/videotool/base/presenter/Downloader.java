/*
 * A lazily created singleton that fetches a URL into a file with a blocking OkHttp call, so
 * callers must not run it on the main thread. download streams the response body to disk in 1 KB
 * chunks and can report progress. An unsuccessful reply or an I/O error is reported by returning
 * false.
 */
package com.bytedance.ad.videotool.base.presenter;

import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/***
 * 资源下载器（文件下载器）
 */
public class Downloader {

    /**
     * volatile makes the double-checked locking in getInstance correct, so no thread sees a partly
     * built instance.
     */
    private volatile static Downloader instance;

    private Downloader() {
    }

    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public interface DownloaderListener {
        void onProgress(float progress);
    }

    /***
     * 阻塞线程，返回是否成功下载
     */
    public boolean download(String url, String targetPath, DownloaderListener listener) {
        // Uses the shared client from YPNetUtils, so whatever interceptors that client carries
        // also apply to this request.
        Request request = new Request.Builder().url(url).build();
        Call call = YPNetUtils.getOkHttpClient().newCall(request);

        try {
            Response response = call.execute();
            ResponseBody body = response.body();
            // For a non-2xx status, the body is closed to free the connection and false is
            // returned without touching the target file.
            if (!response.isSuccessful()) {
                if (body != null) {
                    body.close();
                }
                return false;
            }

            long length = body.contentLength();

            if (body == null)
                return false;
            InputStream inputStream = body.byteStream();
            if (inputStream == null) {
                return false;
            }
            // FileOutputStream truncates an existing file at this path, so old contents are
            // replaced rather than appended to.
            File file = new File(targetPath);
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int preRead;

                int total = 0;

                while ((preRead = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, preRead);

                    total += preRead;

                    // Progress is the fraction written so far; for example, 512 of 2048 bytes
                    // gives 0.25. The callback is skipped when the content length is 0.
                    if (listener != null && length != 0) {
                        listener.onProgress(total * 1.0f / length);
                    }
                }
                outputStream.flush();
            } catch (Exception e) {
                if (file != null && file.exists()) {
                    file.deleteOnExit();
                }
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every exit from the copy, including the failure return.
                FileUtils.closeQuietly(outputStream);
                FileUtils.closeQuietly(inputStream);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


}
