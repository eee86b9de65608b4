package com.bytedance.ad.videotool.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the links of banners, entrance icons, feed items and articles. Links of the app's own
 * scheme, e.g. "yipai://create/view/activity/AllTemplateActivity?template_id=3", open that route
 * with the query parameters as string extras; web pages open in WebViewActivity. pageSource goes
 * along as "page_source" for the opened page's analytics.
 */
public class YPOpenNativeHelper {
    public static final String SCHEME = "yipai";

    public static void openUrl(String url, String pageSource) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (SCHEME.equals(scheme)) {
            if (TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
                return;
            }
            Postcard postcard = ARouter.getInstance().build("/" + uri.getHost() + uri.getPath());
            for (String name : uri.getQueryParameterNames()) {
                postcard.withString(name, uri.getQueryParameter(name));
            }
            if (pageSource != null) {
                postcard.withString("page_source", pageSource);
            }
            postcard.navigation();
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            ARouter.getInstance().build("/base/view/activity/WebViewActivity")
                    .withString("url", url)
                    .withString("page_source", pageSource)
                    .navigation();
        }
    }

    public static void openNative(String url, String pageSource) {
        openUrl(url, pageSource);
    }

    public static void handleOpenUrl(String url, String pageSource) {
        openUrl(url, pageSource);
    }
}
