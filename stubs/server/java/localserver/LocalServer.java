/*
 * Serves the whole backend from one HttpServer. Each request goes through handle, which trims the
 * path's slashes, logs it in requests, and serves a few fixed paths itself (generated files,
 * uploads, the upgrade check, HTTP DNS). Any other path is looked up in the routes map, filled
 * once by routes() and musicAndEffectRoutes(). The route runs while holding the server's monitor,
 * and its result goes out as the data of the envelope. Users, comments, uploads and the seed's
 * share counts all live in memory and are touched only under that monitor. Route builders deepCopy
 * seed entries before adding per-user fields, and they recount follower, favourite and comment
 * totals across all users on each call.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (which can't be had here): a small HTTP server on 127.0.0.1 at a free port,
 * holding its state in memory, seeded from stubs/server/seed/catalogue.json. It answers the Retrofit endpoints
 * with the envelope {code,msg,data}, the upgrade check, the HTTP DNS look-up, uploads, and the files the data
 * points at (generated on request: solid-colour PNGs, small media files, zips). Users are told apart by the
 * session_key the app sends; a new key gets a fresh user. Bought music stays empty unless {@link #grantMusic}.
 */
public final class LocalServer {
    private static LocalServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, JsonArray> comments = new HashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(900000);
    /** Every request's path with its query, in order: tests look here for what the app asked. */
    public final List<String> requests = new ArrayList<>();

    /** One server per JVM: the app keeps its base URL in a static once the network layer has loaded. */
    public static synchronized LocalServer get() {
        if (instance == null) {
            try {
                instance = new LocalServer(Paths.get("stubs/server/seed/catalogue.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    LocalServer(java.nio.file.Path seedFile) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // one thread per exchange: a client that stops reading a file (a test's player or download left behind)
        // must not hold up the requests of the tests after it
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        routes();
        musicAndEffectRoutes();
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A test's own purchase: the only way a bought-music list gets an item. */
    public synchronized void grantMusic(String sessionKey, long musicId) {
        user(sessionKey).bought.add(musicId);
    }

    public synchronized byte[] upload(String id) {
        return uploads.get(id);
    }

    // ---- users -------------------------------------------------------------------------------------------

    static final class User {
        JsonObject advertiser = new JsonObject();
        JsonObject appUser = new JsonObject();
        JsonObject coreUser = new JsonObject();
        final List<JsonObject> favorites = new ArrayList<>();
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Long> l1 = new LinkedHashSet<>();
        final Set<Long> l2 = new LinkedHashSet<>();
        final List<JsonObject> agents = new ArrayList<>();
        final List<JsonObject> videos = new ArrayList<>();
        final List<JsonObject> microFilms = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        final Set<Long> bought = new LinkedHashSet<>();
        final Set<Long> collectedMusic = new LinkedHashSet<>();
        final Set<String> favoriteEffects = new LinkedHashSet<>();
    }

    private User user(String key) {
        User u = users.get(key);
        if (u == null) {
            u = new User();
            // Ids count up from 1000 by the number of users known so far, so the first session key
            // gets 1000, the second 1001, and so on. Users are never removed, so each key keeps a
            // distinct id.
            long id = 1000 + users.size();
            u.advertiser.addProperty("id", String.valueOf(id));
            u.advertiser.addProperty("name", "Advertiser " + id);
            u.advertiser.addProperty("contacter", "Contact " + id);
            u.advertiser.addProperty("description", "");
            u.advertiser.addProperty("email", "user" + id + "@mail.example");
            u.advertiser.addProperty("phonenumber", "");
            u.appUser.addProperty("name", "User " + id);
            u.appUser.addProperty("avatar_url", "@/files/avatar_" + id + ".png");
            u.appUser.addProperty("desc", "");
            u.coreUser.addProperty("id", String.valueOf(id));
            users.put(key, u);
        }
        return u;
    }

    /** The signed-in user, or an ApiError 11001 (the app's "session expired") when the request has no session. */
    private User me(Req r) {
        // The session comes from a session_key parameter or, failing that, the session-key header
        // (see handle). Any non-empty key is accepted, and an unknown one gets a fresh user
        // through user().
        if (r.session == null || r.session.isEmpty()) throw new ApiError(11001, "not logged in");
        return user(r.session);
    }

    private User maybeMe(Req r) {
        return r.session == null || r.session.isEmpty() ? null : user(r.session);
    }

    private JsonObject advertiserRes(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("is_advertiser", true);
        o.add("advertiser_info", u.advertiser);
        o.add("app_user_info", u.appUser);
        o.add("core_user_info", u.coreUser);
        return o;
    }

    // ---- routes ------------------------------------------------------------------------------------------

    private void routes() {
        String v = "video_capture/api/", c = "creative_center_server/api/";
        // account and profile
        routes.put(v + "user/advertiser_info", r -> advertiserRes(me(r)));
        routes.put(v + "user/update_info", r -> {
            User u = me(r);
            u.appUser.addProperty("name", r.param("name"));
            u.advertiser.addProperty("name", r.param("name"));
            return advertiserRes(u);
        });
        routes.put(v + "user/upload_avatar", r -> {
            User u = me(r);
            String id = store(r.body);
            u.appUser.addProperty("avatar_url", baseUrl() + "uploads/" + id + ".png");
            return advertiserRes(u);
        });
        routes.put(v + "user/feedback", r -> {
            me(r).feedback.add(r.param("content"));
            return null;
        });
        // home, feeds, articles
        routes.put(v + "index/banner/list", r -> seed.get("home"));
        routes.put(v + "feed/get_tabs", r -> seed.get("home").getAsJsonObject().get("banner_bottom"));
        routes.put(v + "article/list", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> others = new ArrayList<>();   // the tab's videos, video rows, keywords and creators
            for (JsonElement h : seed.getAsJsonArray("home_feed")) {
                if (r.param("tab_id").equals(h.getAsJsonObject().get("tab_id").getAsString())) others.add(homeFeedItem(h.getAsJsonObject(), maybeMe(r)));
            }
            for (JsonElement a : seed.getAsJsonArray("articles")) {
                if (r.param("tab_id").equals(a.getAsJsonObject().get("tab_id").getAsString())) {
                    list.add(feedOf(0, "article_info", article(a.getAsJsonObject(), maybeMe(r))));
                    // Each article of the tab is followed by the next of the tab's home-feed items
                    // while any are left. For example, 3 articles and 1 home-feed item give A1,
                    // H1, A2, A3. Home-feed items beyond the number of articles are not listed.
                    if (!others.isEmpty()) list.add(others.remove(0));
                }
            }
            return homePage(page(list, r), null, null);
        });
        routes.put(v + "feed/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : seed.getAsJsonArray("articles")) list.add(feedOf(0, "article_info", article(a.getAsJsonObject(), maybeMe(r))));
            return homePage(page(list, r), null, null);
        });
        routes.put(v + "feed/follow_del", r -> {
            User u = maybeMe(r);
            boolean hasFollow = u != null && !u.follows.isEmpty();
            JsonArray list = new JsonArray();
            if (hasFollow) {
                for (JsonElement a : seed.getAsJsonArray("articles")) {
                    JsonObject art = article(a.getAsJsonObject(), u);
                    if (u.follows.contains(art.getAsJsonObject("belong_to_hub").get("id").getAsLong())) list.add(feedOf(0, "article_info", art));
                }
            }
            JsonArray recommend = new JsonArray();
            // Recommended creators are the hubs this user does not follow yet. Without a session
            // every hub is listed.
            for (JsonElement h : seed.getAsJsonArray("hubs")) if (u == null || !u.follows.contains(h.getAsJsonObject().get("id").getAsLong())) recommend.add(hub(h.getAsJsonObject(), u));
            return homePage(page(list, r), hasFollow, recommend);
        });
        routes.put(v + "feed/ad_feed/v1", r -> {
            JsonArray all = feedItems(maybeMe(r));
            Paged p = page(all, r.intParam("page", 1), r.intParam("size", 20));
            JsonObject o = new JsonObject();
            o.addProperty("has_more", p.hasMore);
            o.addProperty("page_size", p.items.size());
            o.addProperty("next_page", r.intParam("page", 1) + 1);
            o.add("hot_ad_list", p.items);
            return o;
        });
        routes.put(v + "article/article_banner_info", r -> {
            JsonObject art = findById(seed.getAsJsonArray("articles"), r.param("article_id"));
            if (art == null) throw new ApiError(404, "no such article");
            User u = maybeMe(r);
            JsonObject o = new JsonObject();
            o.addProperty("is_favor", u != null && favorite(u, r.param("article_id"), 2) != null);
            o.add("belong_to_hub", hub(hubOf(art), u));
            o.addProperty("favorite_cnt", favoriteCount(r.param("article_id"), 2));
            o.addProperty("comment_cnt", commentsOf(r.param("article_id")).size());
            o.addProperty("share_cnt", art.has("share_cnt") ? art.get("share_cnt").getAsLong() : 0);
            return o;
        });
        // favourites
        routes.put(v + "feed/favor", r -> {
            User u = me(r);
            if (favorite(u, r.param("case_id"), r.intParam("case_type", 1)) == null) {
                JsonObject f = new JsonObject();
                for (String k : new String[]{"case_id", "title", "avatar_url", "source"}) f.addProperty(k, r.param(k));
                f.addProperty("case_type", r.intParam("case_type", 1));
                // New favourites go to the front, so lists show the newest first. A second favour
                // of the same case_id and case_type adds nothing.
                u.favorites.add(0, f);
            }
            return null;
        });
        routes.put(v + "feed/dislike", r -> {
            User u = me(r);
            u.favorites.remove(favorite(u, r.param("case_id"), r.intParam("case_type", 1)));
            return null;
        });
        routes.put(v + "feed/is_favorite", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_favorite", favorite(me(r), r.param("case_id"), r.intParam("case_type", 1)) != null ? 1 : 0);
            return o;
        });
        routes.put(c + "user/favorites_list", r -> {
            User u = me(r);
            int type = r.intParam("case_type", 1);
            JsonArray items = new JsonArray();
            for (JsonObject f : u.favorites) {
                if (f.get("case_type").getAsInt() != type) continue;
                JsonObject item = type == 2 ? articleAsFeedItem(findById(seed.getAsJsonArray("articles"), f.get("case_id").getAsString()))
                        : findVideo(feedItems(u), f.get("case_id").getAsString());
                if (item != null) items.add(item);
            }
            Paged p = page(items, r);
            JsonObject o = new JsonObject();
            o.addProperty("page", r.intParam("page", 1));
            o.addProperty("limit", r.intParam("limit", 20));
            o.addProperty("total", items.size());
            o.addProperty("has_more", p.hasMore);
            o.add("items", p.items);
            return o;
        });
        // comments
        routes.put(v + "feed/comment", r -> {
            User u = me(r);
            JsonObject cm = new JsonObject();
            cm.addProperty("id", String.valueOf(ids.incrementAndGet()));
            cm.addProperty("comment", r.param("comment"));
            cm.addProperty("commenter", u.appUser.get("name").getAsString());
            cm.add("avatar_url", u.appUser.get("avatar_url"));
            cm.addProperty("create_time", System.currentTimeMillis() / 1000);
            commentsOf(r.param("case_id")).add(cm);
            JsonObject o = new JsonObject();
            o.add("comment", cm);
            return o;
        });
        routes.put(v + "feed/get_comments", r -> {
            JsonArray all = new JsonArray();
            JsonArray list = commentsOf(r.param("case_id"));
            // Comments are stored oldest first and listed newest first, so page 1 holds the latest
            // ones.
            for (int i = list.size() - 1; i >= 0; i--) all.add(list.get(i));
            Paged p = page(all, r);
            JsonObject o = new JsonObject();
            o.addProperty("has_more", p.hasMore);
            o.addProperty("total", all.size());
            o.add("comments", p.items);
            return o;
        });
        // creators (hubs) and follows
        routes.put(v + "creative_hub/follow", r -> {
            User u = me(r);
            long id = r.longParam("hub_id");
            if (Boolean.parseBoolean(r.param("is_follow"))) u.follows.add(id); else u.follows.remove(id);
            JsonObject o = new JsonObject();
            o.addProperty("hub_id", id);
            return o;
        });
        routes.put(v + "creative_hub/follow/list", r -> {
            User u = me(r);
            JsonArray list = new JsonArray();
            for (JsonElement h : seed.getAsJsonArray("hubs")) if (u.follows.contains(h.getAsJsonObject().get("id").getAsLong())) list.add(hub(h.getAsJsonObject(), u));
            return pageRes(page(list, r));
        });
        routes.put(v + "creative_hub/follow/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement h : seed.getAsJsonArray("hubs")) list.add(hub(h.getAsJsonObject(), maybeMe(r)));
            return pageRes(page(list, r));
        });
        routes.put(v + "creative_hub/account", r -> {
            JsonObject h = findById(seed.getAsJsonArray("hubs"), r.param("id"));
            if (h == null) throw new ApiError(404, "no such creator");
            return hub(h, maybeMe(r));
        });
        routes.put(v + "creative_hub/article/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : seed.getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("hub_id").getAsString().equals(r.param("id"))) list.add(article(a.getAsJsonObject(), maybeMe(r)));
            }
            return pageRes(page(list, r));
        });
        // industries (preferences)
        routes.put(v + "trade/list", r -> {
            User u = me(r);
            JsonArray trades = new JsonArray();
            JsonArray subscribed = new JsonArray();
            for (JsonElement t : seed.getAsJsonArray("trades")) {
                // The copy keeps the per-user subscript flags out of the shared seed, which every
                // user reads.
                JsonObject tr = t.deepCopy().getAsJsonObject();
                for (JsonElement ch : tr.getAsJsonArray("children")) {
                    boolean on = u.l2.contains(ch.getAsJsonObject().get("l2_code").getAsLong());
                    ch.getAsJsonObject().addProperty("subscript", on);
                    if (on) subscribed.add(ch);
                }
                trades.add(tr);
            }
            JsonObject o = new JsonObject();
            o.add("trade_list", trades);
            o.add("subscript_list", subscribed);
            return o;
        });
        routes.put(v + "trade/subscript", r -> {
            User u = me(r);
            u.l2.clear();
            for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("l2_codes")) u.l2.add(e.getAsLong());
            return null;
        });
        routes.put(v + "trade/main/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement t : seed.getAsJsonArray("trades")) {
                JsonObject tr = t.deepCopy().getAsJsonObject();
                tr.remove("children");
                list.add(tr);
            }
            return list;
        });
        routes.put(v + "trade/main/subscript", r -> {
            User u = me(r);
            u.l1.clear();
            for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("l1_codes")) u.l1.add(e.getAsLong());
            return null;
        });
        routes.put(v + "trade/brief", r -> {
            User u = me(r);
            JsonObject o = new JsonObject();
            o.addProperty("has_subscript", !u.l1.isEmpty() || !u.l2.isEmpty());
            o.addProperty("subscript_count", u.l2.size());
            return o;
        });
        // agent advertisers
        routes.put(v + "user/agent_advertisers", r -> agentsRes(me(r), new JsonArray()));
        routes.put(v + "user/advertisers/add", r -> {
            User u = me(r);
            JsonArray fail = new JsonArray();
            JsonArray added = new JsonArray();
            for (String id : r.param("advertiser_ids").split(",")) {
                id = id.trim();
                // An id goes to fail_ids when it is not all digits or is already an agent. For
                // example, "12, ab,12" adds 12 and fails "ab" and the second "12".
                if (!id.matches("\\d+") || findById(u.agents, id) != null) { fail.add(id); continue; }
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("name", "Advertiser " + id);
                u.agents.add(a);
                added.add(a);
            }
            JsonObject o = new JsonObject();
            o.add("fail_ids", fail);
            o.add("sub_advertisers", added);
            return o;
        });
        routes.put(v + "user/advertisers/delete", r -> {
            User u = me(r);
            for (String id : r.params("advertiser_ids")) u.agents.remove(findById(u.agents, id));
            return null;
        });
        // published videos
        routes.put(v + "server/init", r -> {
            JsonObject o = new JsonObject();
            String host = "127.0.0.1:" + server.getAddress().getPort();
            o.addProperty("appKey", "local");
            o.addProperty("authorization", "local");
            o.addProperty("fileHostName", host);
            o.addProperty("videoHostName", host);
            o.addProperty("sliceRetryCount", 1);
            o.addProperty("maxFailTime", 30);
            o.addProperty("fileRetryCount", 1);
            o.addProperty("sliceTimeout", 30);
            o.addProperty("sliceSize", 512 * 1024);
            o.addProperty("enableHttps", 0);
            return o;
        });
        routes.put(v + "video/sync_advertiser", r -> {
            User u = me(r);
            JsonObject video = findById(u.videos, r.param("video_id"));
            if (video == null) {
                video = new JsonObject();
                video.addProperty("id", r.param("video_id"));
                video.addProperty("video_id", r.param("video_id"));
                video.addProperty("title", r.param("video_name"));
                video.addProperty("cover_url", "@/files/cover_" + r.param("video_id") + ".png");
                video.addProperty("video_url", b64(baseUrl() + "uploads/" + r.param("video_id") + ".mp4"));
                video.addProperty("create_time", System.currentTimeMillis() / 1000);
                addPictureSize(video, r.param("video_id"));
                u.videos.add(0, video);
            }
            video.add("advertiser_ids", strings(r.params("sub_advertiser_ids")));
            return null;
        });
        routes.put(v + "video/bind_advertiser", r -> {
            JsonObject video = findById(me(r).videos, r.param("video_id"));
            if (video == null) throw new ApiError(404, "no such video");
            video.add("advertiser_ids", strings(r.params("sub_advertiser_ids")));
            return null;
        });
        routes.put(v + "video/delete", r -> {
            User u = me(r);
            u.videos.remove(findById(u.videos, r.param("video_id")));
            return null;
        });
        routes.put(v + "user/video_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject vid : me(r).videos) list.add(vid);
            Paged p = page(list, r);
            JsonObject pagination = new JsonObject();
            pagination.addProperty("page", r.intParam("page", 1));
            pagination.addProperty("limit", r.intParam("limit", 20));
            pagination.addProperty("total_count", list.size());
            pagination.addProperty("has_more", p.hasMore);
            JsonObject o = new JsonObject();
            o.add("items", p.items);
            o.add("pagination", pagination);
            return o;
        });
        // micro film
        routes.put(v + "micro_video/hot/list", r -> slice(feedItems(null), 0, 6));
        routes.put(v + "micro_video/smart_cut", r -> {
            User u = me(r);
            JsonObject job = r.json.getAsJsonObject();
            if (job.getAsJsonArray("vid_list").size() + job.getAsJsonArray("image_urls").size() == 0) throw new ApiError(1, "no material");
            String task = "task_" + ids.incrementAndGet();
            job.addProperty("task_id", task);
            u.microFilms.add(job);
            JsonArray o = new JsonArray();
            o.add(task);
            return o;
        });
        // create tab, templates, resources
        routes.put(v + "creative/index", r -> seed.get("create_index"));
        routes.put(v + "dispatch/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement l : seed.getAsJsonArray("lic")) if (l.getAsJsonObject().get("type").getAsInt() == r.intParam("type", 0)) list.add(lic(l.getAsJsonObject()));
            return list;
        });
        routes.put(v + "dispatch/search", r -> {
            JsonArray list = new JsonArray();
            List<String> uuids = java.util.Arrays.asList(r.param("uuids").split(","));
            for (JsonElement l : seed.getAsJsonArray("lic")) if (uuids.contains(l.getAsJsonObject().get("uuid").getAsString())) list.add(lic(l.getAsJsonObject()));
            return list;
        });
        routes.put(v + "subject/list", r -> {
            JsonArray list = seed.getAsJsonArray("templates").deepCopy();
            for (JsonElement t : list) {
                JsonObject info = t.getAsJsonObject().getAsJsonObject("video_info");
                if (info != null) info.addProperty("video_url", b64(baseUrl() + "files/video_" + info.get("id").getAsString() + ".mp4"));
            }
            return list;
        });
        routes.put(v + "short_video/industry_list", r -> seed.get("short_video_categories"));
        routes.put(v + "short_video/list", r -> {
            JsonArray all = feedItems(null);
            long point = r.longParam("point_id");
            JsonArray list = new JsonArray();
            // Items are picked by index modulo 3 against point_id modulo 3. For example, point 4
            // gives indices 1, 4, 7 and so on, so only three different lists exist.
            for (int i = 0; i < all.size(); i++) if (i % 3 == point % 3) list.add(all.get(i));
            return list;
        });
        // sharing
        routes.put(v + "share/get_share_msg/v1", r -> {
            JsonObject art = findById(seed.getAsJsonArray("articles"), r.param("share_id"));
            // This writes into the seed article itself, so the count lasts for later calls, and
            // article_banner_info reads it back as share_cnt.
            if (art != null) art.addProperty("share_cnt", (art.has("share_cnt") ? art.get("share_cnt").getAsLong() : 0) + 1);
            JsonObject item = art != null ? art : findVideo(feedItems(null), r.param("share_id"));
            JsonObject o = new JsonObject();
            o.addProperty("title", item != null ? item.get("title").getAsString() : "Shared video");
            o.addProperty("desc", item != null && item.has("desc") ? item.get("desc").getAsString() : "");
            o.addProperty("cover", baseUrl() + "files/share_" + r.param("share_id") + ".png");
            o.addProperty("web_uri", baseUrl() + "share/" + r.param("share_id"));
            o.addProperty("downloadUrl", baseUrl() + "files/app.apk");
            return o;
        });
        // hot videos and creative search
        routes.put(c + "hot_video/user_side/filters", r -> seed.get("hot_filters"));
        routes.put(c + "hot_video/user_side/list_v1", r -> {
            JsonObject req = r.json.getAsJsonObject();
            JsonArray all = filtered(feedItems(maybeMe(r)), req.getAsJsonArray("filters"), 1);
            Paged p = page(all, req.has("page") ? req.get("page").getAsInt() : 1, 20);
            JsonObject o = new JsonObject();
            o.add("hotVideoList", p.items);
            o.addProperty("hasMore", p.hasMore);
            o.addProperty("latestUpdateTime", 1764547200000L);
            return o;
        });
        routes.put(c + "hot_video/filters/v1", r -> seed.get("creative_filters"));
        routes.put(c + "hot_video/hot_key_words", r -> seed.get("hot_keywords"));
        routes.put(c + "hot_video/list/v3", r -> {
            JsonObject req = r.json.getAsJsonObject();
            String kw = req.has("key_word") ? req.get("key_word").getAsString() : req.has("keyword") ? req.get("keyword").getAsString() : "";
            JsonArray all = new JsonArray();
            for (JsonElement e : filtered(feedItems(maybeMe(r)), req.getAsJsonArray("filters"), 0)) {
                if (kw.isEmpty() || e.getAsJsonObject().get("title").getAsString().toLowerCase().contains(kw.toLowerCase())) all.add(e);
            }
            Paged p = page(all, req.has("page") ? req.get("page").getAsInt() : 1, req.has("limit") ? req.get("limit").getAsInt() : 20);
            JsonObject o = new JsonObject();
            o.add("feedItemList", p.items);
            o.addProperty("hasMore", p.hasMore);
            return o;
        });
    }

    // ---- music (VideoApi) and effects (EffectPlatform / EffectManager) -----------------------------------

    private void musicAndEffectRoutes() {
        String v = "video_capture/api/";
        routes.put(v + "music/category/list", r -> seed.get("music_categories"));
        routes.put(v + "music/free/list", r -> musicPage(r, musicOf(r.intParam("tab_id", 0), null)));
        routes.put(v + "music/fee/list", r -> musicPage(r, musicOf(-1, me(r).bought)));
        routes.put(v + "music/collect/list", r -> musicPage(r, musicOf(-1, me(r).collectedMusic)));
        routes.put(v + "music/expire/list", r -> musicPage(r, new JsonArray()));
        routes.put(v + "music/search", r -> {
            JsonArray list = new JsonArray();
            String kw = r.param("keyword").toLowerCase();
            for (JsonElement m : seed.getAsJsonArray("music")) if (m.getAsJsonObject().get("music_name").getAsString().toLowerCase().contains(kw)) list.add(m);
            return musicPage(r, list);
        });
        routes.put(v + "user/collect_information", r -> {
            me(r).feedback.add(r.param("message"));
            return null;
        });
        routes.put("effect/api/channel", r -> {
            JsonObject panel = seed.getAsJsonObject("effects").getAsJsonObject(r.param("panel"));
            if (panel == null) throw new ApiError(404, "no such panel");
            JsonObject o = panel.deepCopy();
            JsonArray prefix = new JsonArray();
            prefix.add(baseUrl() + "files/");
            o.add("url_prefix", prefix);
            return o;
        });
        routes.put("effect/api/favorite/list", r -> {
            JsonArray list = new JsonArray();
            JsonObject panel = seed.getAsJsonObject("effects").getAsJsonObject(r.param("panel"));
            Set<String> mine = me(r).favoriteEffects;
            if (panel != null) for (JsonElement e : panel.getAsJsonArray("effects")) if (mine.contains(e.getAsJsonObject().get("effect_id").getAsString())) list.add(e);
            return list;
        });
        routes.put("effect/api/favorite/modify", r -> {
            Set<String> mine = me(r).favoriteEffects;
            JsonArray changed = new JsonArray();
            for (String id : r.params("effect_ids")) {
                for (String one : id.split(",")) {
                    if (one.isEmpty()) continue;
                    if (r.intParam("type", 1) == 1) mine.add(one); else mine.remove(one);
                    changed.add(one);
                }
            }
            return changed;
        });
    }

    private JsonArray musicOf(int tab, Set<Long> only) {
        JsonArray list = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("music")) {
            JsonObject o = m.getAsJsonObject();
            // A non-null only set wins and ignores tab. Otherwise a tab of 0 or less takes all
            // music, and a positive tab takes only that tab's music.
            if (only != null ? only.contains(o.get("id").getAsLong()) : tab <= 0 || o.get("tab_id").getAsInt() == tab) list.add(o);
        }
        return list;
    }

    private JsonObject musicPage(Req r, JsonArray list) {
        Paged p = page(list, r);
        JsonObject o = new JsonObject();
        o.add("music_list", p.items);
        o.add("items", p.items);
        o.addProperty("has_more", p.hasMore);
        o.addProperty("has_expired", false);
        o.addProperty("total", list.size());
        return o;
    }

    // ---- data helpers ------------------------------------------------------------------------------------

    private JsonArray feedItems(User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("feed_items")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String id = o.get("id").getAsString();
            o.addProperty("video_url", b64(baseUrl() + "files/video_" + id + ".mp4"));
            String key = o.has("video_id") ? o.get("video_id").getAsString() : id;   // the players favourite and comment by video_id
            o.addProperty("favor_cnt", favoriteCount(key, 1));
            o.addProperty("favorite_num", favoriteCount(key, 1));
            o.addProperty("comment_cnt", commentsOf(key).size());
            o.addProperty("comment_num", commentsOf(key).size());
            out.add(o);
        }
        return out;
    }

    /** A home feed item of type 1 or 2 (video_infos), 3 (focus_words) or 4 (recommend_hubs). */
    private JsonObject homeFeedItem(JsonObject h, User u) {
        JsonObject o = new JsonObject();
        o.add("type", h.get("type"));
        if (h.has("videos")) {
            JsonObject infos = new JsonObject();
            infos.add("title", h.get("title"));
            infos.add("more_url", h.get("more_url"));
            JsonArray videos = new JsonArray();
            for (JsonElement id : h.getAsJsonArray("videos")) {
                JsonObject video = findVideo(feedItems(u), id.getAsString());
                video.addProperty("locate_url", "yipai://app/view/activity/HotVideoPlayActivity?video_id=" + video.get("video_id").getAsString());   // opens in the app's player, at this video
                videos.add(video);
            }
            infos.add("list", videos);
            o.add("video_infos", infos);
        }
        if (h.has("focus_words")) o.add("focus_words", h.get("focus_words"));
        if (h.get("type").getAsInt() == 4) {
            JsonArray hubs = new JsonArray();
            for (JsonElement x : seed.getAsJsonArray("hubs")) hubs.add(hub(x.getAsJsonObject(), u));
            o.add("recommend_hubs", hubs);
        }
        return o;
    }

    private JsonObject article(JsonObject a, User u) {
        JsonObject o = a.deepCopy();
        o.add("belong_to_hub", hub(hubOf(a), u));
        o.addProperty("favorite_num", favoriteCount(a.get("id").getAsString(), 2));
        o.addProperty("comment_num", commentsOf(a.get("id").getAsString()).size());
        o.addProperty("article_url", baseUrl() + "article/" + a.get("id").getAsString() + "?article_id=" + a.get("id").getAsString());
        return o;
    }

    private JsonObject articleAsFeedItem(JsonObject a) {
        if (a == null) return null;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "desc", "cover_url", "author", "avatar_url", "source", "create_time"}) if (a.has(k)) o.add(k, a.get(k));
        o.addProperty("article_url", baseUrl() + "article/" + a.get("id").getAsString() + "?article_id=" + a.get("id").getAsString());
        o.addProperty("case_type", 2);
        return o;
    }

    private JsonObject hubOf(JsonObject article) {
        return findById(seed.getAsJsonArray("hubs"), article.get("hub_id").getAsString());
    }

    private JsonObject hub(JsonObject h, User u) {
        JsonObject o = h.deepCopy();
        long id = h.get("id").getAsLong();
        int followers = 0;
        for (User x : users.values()) if (x.follows.contains(id)) followers++;
        o.addProperty("follower_num", h.get("follower_num").getAsLong() + followers);
        o.addProperty("is_follow", u != null && u.follows.contains(id));
        o.addProperty("is_self", false);
        return o;
    }

    private JsonObject homePage(Paged p, Boolean hasFollow, JsonArray recommend) {
        JsonObject o = new JsonObject();
        o.addProperty("has_more", p.hasMore);
        o.add("list", p.items);
        if (hasFollow != null) o.addProperty("has_follow_hub", hasFollow);
        if (recommend != null) o.add("recommend_hub_list", recommend);
        return o;
    }

    private static JsonObject feedOf(int type, String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add(key, value);
        return o;
    }

    private JsonObject pageRes(Paged p) {
        JsonObject o = new JsonObject();
        o.addProperty("has_more", p.hasMore);
        o.add("list", p.items);
        return o;
    }

    private JsonObject agentsRes(User u, JsonArray fail) {
        JsonArray list = new JsonArray();
        list.add(u.advertiser);
        for (JsonObject a : u.agents) list.add(a);
        JsonObject o = new JsonObject();
        o.add("fail_ids", fail);
        o.add("sub_advertisers", list);
        return o;
    }

    private JsonObject lic(JsonObject l) {
        JsonObject o = l.deepCopy();
        String name = "lic_" + l.get("uuid").getAsString() + ".zip";
        o.addProperty("url", baseUrl() + "files/" + name);
        o.addProperty("md5", md5(file(name)));
        return o;
    }

    /**
     * The first skip filters are ignored. A filter whose id is "0" matches anything. An item
     * lacking the filter's key passes that filter. Only a present, differing value drops the item.
     */
    private JsonArray filtered(JsonArray items, JsonArray filters, int skip) {
        if (filters == null) return items;
        JsonArray out = new JsonArray();
        outer:
        for (JsonElement e : items) {
            for (int i = skip; i < filters.size(); i++) {
                JsonObject f = filters.get(i).getAsJsonObject();
                String key = f.get("key").getAsString(), id = f.get("id").getAsString();
                if ("0".equals(id)) continue;
                JsonElement val = e.getAsJsonObject().get(key);
                if (val != null && !val.getAsString().equals(id)) continue outer;
            }
            out.add(e);
        }
        return out;
    }

    private JsonObject favorite(User u, String caseId, int type) {
        for (JsonObject f : u.favorites) if (f.get("case_id").getAsString().equals(caseId) && f.get("case_type").getAsInt() == type) return f;
        return null;
    }

    private int favoriteCount(String caseId, int type) {
        int n = 0;
        for (User u : users.values()) if (favorite(u, caseId, type) != null) n++;
        return n;
    }

    private JsonArray commentsOf(String caseId) {
        return comments.computeIfAbsent(caseId, k -> new JsonArray());
    }

    private static JsonObject findById(Iterable<? extends JsonElement> list, String id) {
        for (JsonElement e : list) if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** A video favourite names the video by its video_id, as the players send it, or by its id. */
    private static JsonObject findVideo(JsonArray items, String id) {
        for (JsonElement e : items) if (e.getAsJsonObject().has("video_id") && e.getAsJsonObject().get("video_id").getAsString().equals(id)) return e.getAsJsonObject();
        return findById(items, id);
    }

    private static JsonArray slice(JsonArray a, int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(to, a.size()); i++) out.add(a.get(i));
        return out;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String s : values) a.add(new JsonPrimitive(s));
        return a;
    }

    static final class Paged {
        JsonArray items;
        boolean hasMore;
    }

    private static Paged page(JsonArray all, Req r) {
        return page(all, r.intParam("page", 1), r.intParam("limit", 20));
    }

    private static Paged page(JsonArray all, int page, int limit) {
        Paged p = new Paged();
        // With page 2 and limit 20, from is 20, the items are indices 20 to 39, and hasMore is
        // true only if there are more than 40. A page of 0 or less is clamped to start at 0.
        int from = Math.max(0, (page - 1) * limit);
        p.items = slice(all, from, from + limit);
        p.hasMore = from + limit < all.size();
        return p;
    }

    private synchronized String store(byte[] body) {
        String id = "v" + ids.incrementAndGet();
        uploads.put(id, body);
        return id;
    }

    /** The picture size of an uploaded MP4 (vwidth/vheight), which the players read for pushed videos. */
    private void addPictureSize(JsonObject video, String uploadId) {
        byte[] b = upload(uploadId);
        if (b == null) return;
        try {
            java.io.File f = java.io.File.createTempFile("upload", ".mp4");
            Files.write(f.toPath(), b);
            com.ss.android.medialib.MediaFileProbe size = com.ss.android.medialib.MediaFileProbe.probe(f.getPath());
            f.delete();
            if (size != null && size.hasVideo) {
                video.addProperty("vwidth", size.width);
                video.addProperty("vheight", size.height);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String b64(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files -------------------------------------------------------------------------------------------

    /** The bytes of a file the data points at, made from its name: same name, same bytes. */
    static byte[] file(String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (name.endsWith(".png") || name.endsWith(".jpg")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                // The colour comes from the name's hash, so the same name always gives the same
                // 64x64 image, and lic()'s md5 matches the file served later.
                g.setColor(new Color(Math.abs(name.hashCode()) & 0xffffff));
                g.fillRect(0, 0, 64, 64);
                ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
            } else if (name.endsWith(".zip") || name.endsWith(".apk")) {
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    // a licensed package (lic_<uuid>.zip) holds <uuid>.lic and the <uuid>.package it licenses
                    String[] entries = name.startsWith("lic_") ? new String[]{name.substring(4).replace(".zip", ".lic"), name.substring(4).replace(".zip", ".package")}
                            : new String[]{name.replaceAll("\\.(zip|apk)$", name.endsWith(".apk") ? ".dex" : ".lic")};
                    for (String e : entries) {
                        ZipEntry entry = new ZipEntry(e);
                        entry.setTime(0);
                        zip.putNextEntry(entry);
                        zip.write(name.getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                }
            } else if (name.endsWith(".mp3")) {   // silent MPEG-1 Layer III: an ID3v2 tag, then 1 s of empty 128 kbit/s frames
                out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xff;
                frame[1] = (byte) 0xfb;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0x64;
                for (int i = 0; i < 38; i++) out.write(frame);
            } else {
                out.write(("media:" + name + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP --------------------------------------------------------------------------------------------

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        JsonElement json;
        byte[] body;
        String session;

        String param(String k) {
            List<String> v = params.get(k);
            if (v == null || v.isEmpty()) {
                v = params.get(k + "[]");
                if (v == null || v.isEmpty()) return "";
            }
            return v.get(0);
        }

        List<String> params(String k) {
            List<String> out = new ArrayList<>();
            if (params.containsKey(k)) out.addAll(params.get(k));
            if (params.containsKey(k + "[]")) out.addAll(params.get(k + "[]"));
            return out;
        }

        int intParam(String k, int def) {
            String v = param(k);
            return v.isEmpty() ? def : Integer.parseInt(v);
        }

        long longParam(String k) {
            String v = param(k);
            return v.isEmpty() ? 0 : Long.parseLong(v);
        }
    }

    private static void parseForm(String s, Map<String, List<String>> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        // Leading and trailing slashes are trimmed so that "/video_capture/api/x/" matches the
        // route key "video_capture/api/x".
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        String query = ex.getRequestURI().getRawQuery();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
        synchronized (this) {
            requests.add(path + (query != null ? "?" + query : ""));
        }
        try {
            if (path.startsWith("files/")) {
                send(ex, 200, file(path.substring(6)));
                return;
            }
            if (path.startsWith("uploads/")) {
                // The extension is dropped to get the upload id, so "uploads/v900001.mp4" looks up
                // "v900001" as stored by store().
                byte[] b = upload(path.substring(8).replaceAll("\\.\\w+$", ""));
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b);
                return;
            }
            if (path.equals("upload")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", store(body));
                sendJson(ex, o);
                return;
            }
            if (path.equals("appbeta/check_version/check_beta")) {
                JsonObject o = new JsonObject();
                o.addProperty("message", "success");
                JsonObject data = seed.getAsJsonObject("upgrade").deepCopy();
                data.addProperty("download_url", baseUrl() + "files/app.apk");
                o.add("data", data);
                sendJson(ex, o);
                return;
            }
            if (path.matches("[^/]+/d")) {   // HTTP DNS: every host resolves to this machine
                Map<String, List<String>> q = new HashMap<>();
                parseForm(query, q);
                JsonObject o = new JsonObject();
                o.addProperty("host", q.containsKey("host") ? q.get("host").get(0) : "");
                JsonArray ips = new JsonArray();
                ips.add("127.0.0.1");
                o.add("ips", ips);
                o.addProperty("ttl", 300);
                sendJson(ex, o);
                return;
            }
            Function<Req, Object> route = routes.get(path);
            if (route == null) {
                send(ex, 404, ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.body = body;
            parseForm(query, r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && body.length > 0) {
                r.json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.contains("form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            // A query or form session_key wins over the session-key header. param gives "" when
            // the parameter is absent, which is what lets the header be tried.
            r.session = r.param("session_key");
            if (r.session.isEmpty()) r.session = ex.getRequestHeaders().getFirst("session-key");
            JsonObject env = new JsonObject();
            synchronized (this) {
                try {
                    // The route runs under the monitor shared with grantMusic, upload and store,
                    // so user state and counts are never read half-changed. Calls back into those
                    // synchronized methods re-enter the same lock.
                    Object data = route.apply(r);
                    env.addProperty("code", 0);
                    env.addProperty("msg", "");
                    env.add("data", data == null ? null : gson.toJsonTree(data));
                } catch (ApiError e) {
                    env.addProperty("code", e.code);
                    env.addProperty("msg", e.getMessage());
                }
            }
            sendJson(ex, env);
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendJson(HttpExchange ex, JsonElement o) throws IOException {
        String text = gson.toJson(o).replace("\"@/", "\"" + baseUrl());
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] b) throws IOException {
        // A length of -1 tells HttpExchange that no body follows, which is how empty replies such
        // as a missing upload's 404 are sent.
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
