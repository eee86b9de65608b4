/*
 * Builds the HTTP client for the upgrade code. Every createClient call returns a new OkHttpClient
 * with a 30 s connect timeout, 40 s read and write timeouts, redirect following, and an
 * interceptor that logs each request URL and its round-trip time.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class OkHttpUtil {

    static OkHttpClient createClient(){
        Interceptor logInterceptor = new Interceptor(){
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl httpUrl = request.url();
                String url;
                if(httpUrl == null){
                    url = "null";
                }else{
                    url = httpUrl.toString();
                }

                // elapsedRealtime is monotonic, so changes to the wall clock don't skew the
                // timing; a call taking 1.2 s is logged as 1200ms.
                long start = SystemClock.elapsedRealtime();
                Log.i("HTTP","Sending request " + url,null);
                Response response;
                try {
                    response = chain.proceed(request);
                }catch (IOException e){
                    Log.e("HTTP","Sending request " + url,e);
                    // Logs the failure with its URL, then rethrows it wrapped, keeping the
                    // original exception as the cause.
                    throw new IOException("proceed failed",e);
                }
                long elapsed = SystemClock.elapsedRealtime() - start;

                Log.i("HTTP", String.format("Received response for %s in %dms",
                        url, elapsed), null);
                return response;
            }
        };

        return new OkHttpClient().newBuilder()
                .connectTimeout(30,TimeUnit.SECONDS)
                .readTimeout(40,TimeUnit.SECONDS)
                .writeTimeout(40,TimeUnit.SECONDS)
                .followRedirects(true)
                .addInterceptor(logInterceptor)
                .build();
    }

}
