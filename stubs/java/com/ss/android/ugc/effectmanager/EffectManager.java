// Stand-in for the EffectManager SDK: fetches a panel's effects and the effects' files over HTTP
// from the host the app configures, and unpacks the files. Callbacks come on the main thread.
//
// Service protocol, the same as the app's EffectPlatform uses (answers in the {code, msg, data}
// envelope; code 0 is success), <host> as given (scheme optional):
//   GET  <host>/effect/api/channel/?panel=<panel>
//        data: {"url_prefix": ["<prefix>", ...],
//               "effects": [{"effect_id", "id", "name", "hint", "extra",
//                            "file_url": {"uri", "url_list": [...]}, "icon_url": {"uri", "url_list": [...]},
//                            "tags": [...], "tags_updated_at", "types": [...]}, ...],
//               "categories": [{"id", "name", "icon_normal_url", "tags": [...], "tags_updated_at",
//                               "effects": ["<effect_id>", ...]}, ...]}
//   GET  <file_url.url_list[0]>  (absolute, or a path under <host>) -> a zip of the effect's files,
//        unpacked to <files dir>/effects/<effect_id>
// A non-2xx status, another code or unreadable JSON is a failure (ExceptionResult).
package com.ss.android.ugc.effectmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EffectManager {
    private final String host;
    private final File cacheDir;
    private final File effectsDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public EffectManager(Context context, String host) {
        this.host = host;
        this.cacheDir = new File(context.getFilesDir(), "effect_manager");
        this.effectsDir = new File(context.getFilesDir(), "effects");
    }

    private String url(String pathOrUrl) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        String base = host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private interface Task<T> {
        T run() throws Exception;
    }

    private interface Result<T> {
        void done(T value, ExceptionResult error);
    }

    private <T> void async(final Task<T> task, final Result<T> result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T value = null;
                ExceptionResult error = null;
                try {
                    value = task.run();
                } catch (Exception e) {
                    error = new ExceptionResult(e instanceof IOException ? 1 : 2, e);
                }
                final T v = value;
                final ExceptionResult err = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(v, err);
                    }
                });
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    private EffectChannelResponse loadChannel(String panel, boolean allowCache) throws Exception {
        File cache = new File(cacheDir, "channel_" + enc(panel) + ".json");
        if (allowCache && cache.isFile()) {
            try (InputStream in = new FileInputStream(cache)) {
                return EffectChannelResponse.fromJson(panel, new JSONObject(new String(readAll(in), "UTF-8")));
            }
        }
        JSONObject envelope = new JSONObject(new String(get(url("effect/api/channel/?panel=" + enc(panel))), "UTF-8"));
        if (envelope.optInt("code", -1) != 0) {
            throw new IOException("code " + envelope.optInt("code", -1) + ": " + envelope.optString("msg"));
        }
        String data = String.valueOf(envelope.opt("data"));
        EffectChannelResponse parsed = EffectChannelResponse.fromJson(panel, new JSONObject(data));
        cacheDir.mkdirs();
        try (OutputStream out = new FileOutputStream(cache)) {
            out.write(data.getBytes("UTF-8"));
        }
        return parsed;
    }

    /** A panel's effects, from the last answer kept on the device unless refresh or none is kept. */
    public void a(final String panel, final boolean refresh, final IFetchEffectChannelListener listener) {
        async(new Task<EffectChannelResponse>() {
            @Override
            public EffectChannelResponse run() throws Exception {
                return loadChannel(panel, !refresh);
            }
        }, new Result<EffectChannelResponse>() {
            @Override
            public void done(EffectChannelResponse value, ExceptionResult error) {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.a(error);
                } else {
                    listener.a(value);
                }
            }
        });
    }

    private File effectDir(Effect effect) {
        return new File(effectsDir, effect.getEffectId());
    }

    public boolean isEffectDownloaded(Effect effect) {
        if (effect == null || effect.getEffectId() == null) {
            return false;
        }
        String[] files = effectDir(effect).list();
        if (files != null && files.length > 0) {
            effect.setUnzipPath(effectDir(effect).getAbsolutePath());
            return true;
        }
        return false;
    }

    /** Downloads and unpacks the effect's files (once); the effect then has its unzip path. */
    public void fetchEffect(final Effect effect, final IFetchEffectListener listener) {
        if (listener != null) {
            listener.b(effect);
        }
        async(new Task<Effect>() {
            @Override
            public Effect run() throws Exception {
                if (effect == null || effect.getEffectId() == null) {
                    throw new IllegalArgumentException("no effect");
                }
                if (isEffectDownloaded(effect)) {
                    return effect;
                }
                if (effect.getFileUrl() == null || effect.getFileUrl().getUrlList().isEmpty()) {
                    throw new IOException("effect has no file");
                }
                byte[] zip = get(url(effect.getFileUrl().getUrlList().get(0)));
                File dir = effectDir(effect);
                File tmp = new File(dir.getPath() + ".tmp");
                unzip(zip, tmp);
                if (!tmp.renameTo(dir)) {
                    throw new IOException("can't keep " + dir);
                }
                effect.setUnzipPath(dir.getAbsolutePath());
                return effect;
            }
        }, new Result<Effect>() {
            @Override
            public void done(Effect value, ExceptionResult error) {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.a(effect, error);
                } else {
                    listener.a(value);
                }
            }
        });
    }

    private static void unzip(byte[] zip, File dir) throws IOException {
        dir.mkdirs();
        String base = dir.getCanonicalPath() + File.separator;
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            byte[] buf = new byte[16 * 1024];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
                count++;
            }
        }
        if (count == 0) {
            throw new IOException("effect file is not a zip or is empty");
        }
    }
}
