/*
 * Runs effect-resource requests and downloads on one background thread and hands each outcome to
 * the listener on the main looper. Every network call goes through execute(), which unwraps the
 * envelope's data or throws an EffectException carrying a ready ExceptionResult. Each public
 * method catches that exception and passes the result to the listener instead. A process-wide map
 * keeps channels by panel so repeat fetchChannelWithCache calls can skip the request. destroy(),
 * wired to an activity's ON_DESTROY by observeLifecycle, shuts the executor down and silences
 * pending callbacks; without it the executor's thread is never shut down.
 */
package com.bytedance.ad.videotool.video.view.edit.effect;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchFavoriteList;
import com.ss.android.ugc.effectmanager.effect.listener.IIsTagNeedUpdatedListener;
import com.ss.android.ugc.effectmanager.effect.listener.IModFavoriteList;
import com.ss.android.ugc.effectmanager.effect.listener.IUpdateTagListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's access to effect resources (stickers, filters, MV templates), served by the backend in
 * the app's {code, msg, data} envelope:
 * GET effect/api/channel/?panel= (data: the channel), GET effect/api/favorite/list/?panel=
 * (data: [effect]), POST effect/api/favorite/modify/ with panel, effect_ids, type 1 add / 0 remove
 * (data: [effect id]). Effect files are downloaded from their file URLs and unzipped into their
 * unzip path. Tag update times are kept on the device. Work runs off the main thread; callbacks
 * come on the main thread and stop after destroy().
 */
public class EffectPlatform implements LifecycleObserver {
    /**
     * Static, so one instance's fetch serves every later EffectPlatform in the process; keyed by
     * panel and guarded by locking the map itself, because executor threads write it while callers
     * read it.
     */
    private static final Map<String, EffectChannelResponse> channelCache = new HashMap<>();
    /**
     * Codes placed in ExceptionResult: ERROR_NETWORK for transport, HTTP and envelope-parse
     * failures; ERROR_SERVER for a non-zero envelope code, bad JSON in data, a missing file URL or
     * a failed unzip.
     */
    private static final int ERROR_NETWORK = 10002;
    private static final int ERROR_SERVER = 10003;

    private final Context context;
    /**
     * A single thread, so queued tasks run one at a time in submission order, and a long download
     * delays any fetch queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because destroy() may write it on the main thread while run() reads it on the
     * caller's thread and post() reads it on the main looper.
     */
    private volatile boolean destroyed;

    public EffectPlatform(Context context) {
        // Only the application context is kept, so the platform holds no reference to the activity
        // that built it; it serves the tag preferences and the default effects directory.
        this.context = context.getApplicationContext();
    }

    /**
     * Destroys this platform when the activity is destroyed.
     */
    public void observeLifecycle(FragmentActivity activity) {
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Runs through the lifecycle annotation once observeLifecycle has registered this object, or
     * by a direct call. shutdownNow interrupts the running task and drops queued ones; a result
     * that still gets posted is stopped by the flag check in post().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        destroyed = true;
        executor.shutdownNow();
    }

    public void fetchChannelList(String panel, IFetchEffectChannelListener listener) {
        // Always goes to the network, but the result still refreshes the cache for later
        // fetchChannelWithCache(panel, false, ...) calls.
        fetchChannelWithCache(panel, true, listener);
    }

    /**
     * Unless forceUpdate, a channel fetched before in this process is answered from memory.
     */
    public void fetchChannelWithCache(final String panel, final boolean forceUpdate, final IFetchEffectChannelListener listener) {
        // A cache hit still goes through post(), so the listener is never called synchronously,
        // even when this method itself runs on the main thread.
        synchronized (channelCache) {
            final EffectChannelResponse cached = forceUpdate ? null : channelCache.get(panel);
            if (cached != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(cached);
                    }
                });
                return;
            }
        }
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Absent or null data turns into the string "null" below, which JSONObject
                    // rejects, so the listener gets ERROR_SERVER.
                    JsonElement data = get("effect/api/channel/", "panel", panel);
                    final EffectChannelResponse response;
                    try {
                        response = EffectChannelResponse.fromJson(panel, new JSONObject(String.valueOf(data)));
                    } catch (JSONException e) {
                        throw new EffectException(ERROR_SERVER, String.valueOf(e.getMessage()));
                    }
                    // Two concurrent misses for one panel both fetch, and the later put wins.
                    synchronized (channelCache) {
                        channelCache.put(panel, response);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(response);
                        }
                    });
                } catch (final EffectException e) {
                    // A failure never touches the cache, so a later non-forced call tries the
                    // network again.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(e.result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Downloads and unzips the effect unless its unzip directory already holds files.
     */
    public void fetchEffect(final Effect effect, final IFetchEffectListener listener) {
        // Called on the caller's thread before the task is queued, and even after destroy();
        // MonitoredFetchEffectListener takes its start time here.
        listener.b(effect);
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the unzip directory already holds files, this returns without any
                    // request, so the success callback follows almost at once.
                    download(effect);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(effect);
                        }
                    });
                } catch (final EffectException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(effect, e.result);
                        }
                    });
                }
            }
        });
    }

    public void fetchFavoriteList(final String panel, final IFetchFavoriteList listener) {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonElement data = get("effect/api/favorite/list/", "panel", panel);
                    final List<Effect> effects = new ArrayList<>();
                    // Data that is absent or not an array yields an empty list and the success
                    // callback, not an error.
                    if (data != null && data.isJsonArray()) {
                        try {
                            JSONArray array = new JSONArray(data.toString());
                            for (int i = 0; i < array.length(); i++) {
                                effects.add(Effect.fromJson(array.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            throw new EffectException(ERROR_SERVER, String.valueOf(e.getMessage()));
                        }
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(effects, panel);
                        }
                    });
                } catch (final EffectException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(e.result);
                        }
                    });
                }
            }
        });
    }

    public void modFavoriteList(final String panel, final List<String> effectIds, final boolean add, final IModFavoriteList listener) {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // type is "1" to add and "0" to remove. Each id becomes its own effect_ids
                    // field, so ids [7, 9] encode as effect_ids=7&effect_ids=9, and an empty list
                    // sends no effect_ids at all.
                    FormBody.Builder body = new FormBody.Builder().add("panel", panel).add("type", add ? "1" : "0");
                    for (String id : effectIds) {
                        body.add("effect_ids", id);
                    }
                    Request request = new Request.Builder().url(YPNetUtils.baseUrl + "effect/api/favorite/modify/").post(body.build()).build();
                    JsonElement data = execute(request);
                    final List<String> ids = new ArrayList<>();
                    // The listener gets the ids the server returns in data, not the ids sent;
                    // non-array data gives an empty list.
                    if (data != null && data.isJsonArray()) {
                        for (JsonElement id : data.getAsJsonArray()) {
                            ids.add(id.getAsString());
                        }
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(ids);
                        }
                    });
                } catch (final EffectException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(e.result);
                        }
                    });
                }
            }
        });
    }

    /**
     * a() when the tags changed since updateTag last saw this id (the "new" dot shows), else b().
     */
    public void checkTagNeedUpdate(String id, List<String> tags, String updatedAt, IIsTagNeedUpdatedListener listener) {
        // Runs synchronously on the caller's thread and is not stopped by destroy(); the stored
        // value is the updatedAt string from the last updateTag call for this id.
        String seen = tagPreferences().getString(id, null);
        // With seen "v1", updatedAt "v2" and tags ["hot"] this calls a(). The same call with
        // updatedAt "v1", a null updatedAt or no tags calls b(). An id never marked has seen null,
        // so any non-null updatedAt with tags calls a().
        if (tags != null && !tags.isEmpty() && updatedAt != null && !updatedAt.equals(seen)) {
            listener.a();
        } else {
            listener.b();
        }
    }

    /**
     * Records that the tags of this id have been seen as of updatedAt.
     */
    public void updateTag(String id, String updatedAt, IUpdateTagListener listener) {
        // apply() writes to disk later, but the in-memory value changes at once, so a
        // checkTagNeedUpdate right after already sees it; the listener is called directly, not
        // posted.
        tagPreferences().edit().putString(id, updatedAt).apply();
        listener.a();
    }

    private SharedPreferences tagPreferences() {
        return context.getSharedPreferences("effect_tag_update", Context.MODE_PRIVATE);
    }

    private void run(Runnable task) {
        // Skipping the queue after destroy() avoids the rejection a shut-down executor would
        // raise; the dropped task's listener never hears back.
        if (!destroyed) {
            executor.execute(task);
        }
    }

    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the callback runs, not when it was posted, so a result that arrives
                // after destroy() is thrown away.
                if (!destroyed) {
                    callback.run();
                }
            }
        });
    }

    private JsonElement get(String path, String key, String value) throws EffectException {
        // HttpUrl.parse returns null for a malformed base URL, and that is reported as
        // ERROR_NETWORK rather than escaping the task.
        HttpUrl url = HttpUrl.parse(YPNetUtils.baseUrl + path);
        if (url == null) {
            throw new EffectException(ERROR_NETWORK, "bad url: " + path);
        }
        // addQueryParameter encodes the value, so a panel name containing spaces or & reaches the
        // server intact.
        return execute(new Request.Builder().url(url.newBuilder().addQueryParameter(key, value).build()).build());
    }

    /**
     * The data of a code 0 envelope.
     */
    private JsonElement execute(Request request) throws EffectException {
        // try-with-resources closes the response, and with it the connection, on every path,
        // including the throws below.
        try (Response response = YPNetUtils.getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new EffectException(ERROR_NETWORK, "http " + response.code());
            }
            // getAsJsonObject throws for a body that is not a JSON object; that RuntimeException
            // lands in the catch below as ERROR_NETWORK.
            JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // A missing code counts as -1, so an envelope without one is a failure; a missing or
            // null msg becomes an empty message.
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
            if (code != 0) {
                String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
                // EffectException is a checked exception, neither IOException nor
                // RuntimeException, so this ERROR_SERVER passes through the catch below unchanged.
                throw new EffectException(ERROR_SERVER, msg);
            }
            // Gives null when data is absent and a JsonNull when it is null; each caller's
            // isJsonArray or JSONObject check handles both.
            return envelope.get("data");
        } catch (IOException | RuntimeException e) {
            throw new EffectException(ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    private void download(Effect effect) throws EffectException {
        String unzipPath = effect.getUnzipPath();
        if (unzipPath == null) {
            // The default location is <filesDir>/effects/<effectId>, written back to the effect so
            // later calls and the caller see the same path.
            unzipPath = new File(context.getFilesDir(), "effects" + File.separator + effect.getEffectId()).getAbsolutePath();
            effect.setUnzipPath(unzipPath);
        }
        File dir = new File(unzipPath);
        // list() returns null when the directory doesn't exist. Any entry at all counts as
        // installed, which is why failed attempts clear the directory.
        String[] present = dir.list();
        if (present != null && present.length > 0) {
            return;
        }
        List<String> urls = effect.getFileUrl() == null ? null : effect.getFileUrl().getUrlList();
        if (urls == null || urls.isEmpty()) {
            throw new EffectException(ERROR_SERVER, "no file url");
        }
        // The archive sits beside the directory: an unzip path ending in effects/42 downloads to
        // effects/42.zip.
        File zip = new File(unzipPath + ".zip");
        EffectException last = null;
        // URLs are tried in list order, and the first one that both downloads and unzips ends the
        // method.
        for (String url : urls) {
            try (Response response = YPNetUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    last = new EffectException(ERROR_NETWORK, "http " + response.code());
                    continue;
                }
                // Creates the parent directory before writing, because FileOutputStream fails when
                // it is missing.
                zip.getParentFile().mkdirs();
                // A new FileOutputStream truncates, so a partial archive left by an earlier URL is
                // overwritten.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                dir.mkdirs();
                // A failed unzip may leave some files behind; clearing them keeps the non-empty
                // check above from treating a broken install as done.
                if (!FileUtils.unzip(zip, unzipPath)) {
                    last = new EffectException(ERROR_SERVER, "unzip failed");
                    FileUtils.clearDir(dir);
                    continue;
                }
                // On success the archive is deleted, and only the unpacked files remain.
                zip.delete();
                return;
            } catch (IOException | RuntimeException e) {
                // An I/O error mid-download records the failure and moves on to the next URL.
                last = new EffectException(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }
        }
        // Every URL failed: the archive and any unpacked files are removed, then the failure from
        // the last URL tried is thrown.
        zip.delete();
        FileUtils.clearDir(dir);
        throw last;
    }

    /**
     * Carries a ready ExceptionResult, so each catch can pass e.result straight to the listener.
     */
    private static class EffectException extends Exception {
        final ExceptionResult result;

        EffectException(int code, String msg) {
            super(msg);
            // The ExceptionResult is built from the code together with this exception.
            result = new ExceptionResult(code, this);
        }
    }
}
