/*
 * Shows a web page inside the app. It reads launch parameters injected by ARouter, sets up the
 * WebView, writes session, language and region cookies before each load, and keeps a bottom bar
 * module told of the url and title. The WebViewClient keeps http and https links in this view,
 * hands two custom schemes to another app once, and finishes on some custom-scheme links whose
 * host is "close". The WebChromeClient drives the loading overlay and fullscreen custom views such
 * as HTML5 video. Back first dismisses a fullscreen view, then walks web history, and finishes
 * when no history is left or backWithWeb is false.
 */
package com.bytedance.ad.videotool.base.activity.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.R2;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.language.RegionHelper;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.YPOpenNativeHelper;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

import java.util.Locale;

/**
 * Registers this screen under the path that ARouter navigation uses; the generated Autowired
 * injector fills url, pageSource, title and backWithWeb from the intent.
 */
@Route(path = "/base/view/activity/WebViewActivity")
public class WebViewActivity extends BaseActivity {

    @BindView(R2.id.video_play_root)
    FrameLayout videoPlayRootLayout;
    @BindView(R2.id.web_activity_webview)
    WebView webActivityWebview;
    @BindView(R2.id.web_activity_loading_state)
    ReminderLayout reminderLayout;
    @BindView(R2.id.webview_root_layout)
    LinearLayout webViewRootLayout;
    @BindView(R2.id.title)
    TextView titleTV;

    /**
     * Launch url from the "url" extra; its host also decides which later links get the session
     * cookie.
     */
    String url;

    //为上一个页面传进来的开启类型，用于打点
    String pageSource;

    /**
     * Shown in the header only when non-empty.
     */
    String title;

    /**
     * Non-null only while a fullscreen custom view is shown; onBackPressed uses it to leave
     * fullscreen before touching history.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebBottomBarModule bottomBarModule;

    /**
     * Set when the activity is started with a data Uri; the header back button then opens the main
     * screen before finishing.
     */
    private boolean openedFromUri = false;

    /**
     * When false, both back controls finish at once without walking web history.
     */
    boolean backWithWeb =true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        ButterKnife.bind(this);
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
        // Injection must come before initWebView and the bottom bar setup, which read title and
        // pageSource.
        ARouter.getInstance().inject(this);

        bottomBarModule = new WebBottomBarModule(this, webViewRootLayout);
        bottomBarModule.setPageSource(pageSource);

        initWebView();
        Uri uri = getIntent().getData();
        // With a data Uri the Uri goes to YPOpenNativeHelper and the url extra is not loaded here.
        if (uri != null) {
            openedFromUri = true;
            YPOpenNativeHelper.handleOpenUrl(uri.toString(), null);
        } else {
            if (webActivityWebview != null) {
                // Cookies are written before loadUrl so the first request already carries them.
                syncCookies(url);
                webActivityWebview.loadUrl(url);
            }

            if(bottomBarModule != null && webActivityWebview != null) {
                bottomBarModule.onUrlChanged(url, webActivityWebview.getTitle());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because ARouter's injector reads getIntent(); without it the old extras would be
        // injected again.
        setIntent(intent);
        ARouter.getInstance().inject(this);

        if (bottomBarModule != null) {
            bottomBarModule.setPageSource(pageSource);
        }

        if (webActivityWebview != null) {
            syncCookies(url);
            webActivityWebview.loadUrl(url);
        }

        if(bottomBarModule != null && webActivityWebview != null) {
            bottomBarModule.onUrlChanged(url, webActivityWebview.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page show event on every resume, but only when a page source was passed in.
        if(!TextUtils.isEmpty(pageSource)) {
            UILog.builder("ad_article_page_show").putString("page_source", pageSource).build().report();
        }

        // Passes the launch url field, not the page now shown, together with the web view's
        // current title.
        if(bottomBarModule != null && webActivityWebview != null) {
            bottomBarModule.onUrlChanged(url, webActivityWebview.getTitle());
        }
    }

    private void initWebView() {
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }

        WebSettings webSettings = webActivityWebview.getSettings();
        //允许javaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSavePassword(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setDisplayZoomControls(false);

        // Appends " language/<locale language> region/<region>" and a fixed app marker to the
        // default user agent, so pages can tell the app, language and region apart.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " language/" + Locale.getDefault().getLanguage()
                + " region/" + RegionHelper.getRegion()
                + " TikShoot oceancreativeApp");

        Log.i("BaseActivity", "initWebView: " + webSettings.getUserAgentString());

        //设置应用缓存
        if (webActivityWebview.getContext() != null && webActivityWebview.getContext().getCacheDir() != null) {
            webSettings.setAppCachePath(webActivityWebview.getContext().getCacheDir().getAbsolutePath());
        }

        //移除WebView基类的接口，避免带来隐患
        try {
            // < 4.2
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webActivityWebview.removeJavascriptInterface("searchBoxJavaBridge_");
                webActivityWebview.removeJavascriptInterface("accessibility");
                webActivityWebview.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        webActivityWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // >= 5.0
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // On API 21 and later, http resources are allowed inside https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // >= 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Images load automatically only on API 19 and later; nothing in this activity
            // switches them on for older versions.
            webSettings.setLoadsImagesAutomatically(true);
        } else {

            webSettings.setLoadsImagesAutomatically(false);
        }

        webActivityWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Debounces title refresh: each loaded resource cancels the pending titleUpdater
                // and reposts it, so it runs 500 ms after the last resource.
                if(webActivityWebview != null) {
                    Handler handler = webActivityWebview.getHandler();
                    if(handler != null) {
                        handler.removeCallbacks(titleUpdater);
                    }
                    webActivityWebview.postDelayed(titleUpdater, 500);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Returning true means this code handled the link; returning false lets the
                // WebView load it itself.
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        switch (uri.getScheme()) {
                            case "https":
                            case "http":
                                String pageUrl = WebViewActivity.this.url;
                                // The session cookie is only sent again when the link's host
                                // equals the launch url's host; other hosts are loaded without it.
                                if (pageUrl != null && TextUtils.equals(uri.getHost(), Uri.parse(pageUrl).getHost())) {
                                    syncCookies(url);
                                }
                                view.loadUrl(url);

                                if (bottomBarModule != null && webActivityWebview != null) {
                                    bottomBarModule.onUrlChanged(url, webActivityWebview.getTitle());
                                }
                                return true;

                            case "lark":
                            case "snssdk143":
                                // 外部应用只跳转一次，避免重复跳转
                                try {
                                    // Only the first lark or snssdk143 link starts an external
                                    // app; later ones break out to the close check and, unless the
                                    // host is "close", return false to the WebView.
                                    if(!externalAppLaunched) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                        externalAppLaunched = true;
                                        return true;
                                    }
                                } catch (Exception e) {
                                    // If no app can handle the intent, the WebView is left to deal
                                    // with the link.
                                    return false;
                                }
                                break;

                            case "yipai":
                                break;
                            default:
                                return false;
                        }
                        // Reached only by yipai links and by lark or snssdk143 links after the
                        // first launch; a host of "close" ends the activity.
                        if ("close".equals(uri.getHost())) {
                            finish();
                            return true;
                        }
                    }
                }

                return false;
            }

        });

        webActivityWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (bottomBarModule != null) {
                    // The page title from the web content becomes the bottom bar's default title.
                    bottomBarModule.setDefaultTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 hides the web view behind the loading overlay; it is
                // shown again only at 100.
                if (newProgress == 100) {
                    webActivityWebview.setVisibility(View.VISIBLE);
                    reminderLayout.setVisibility(View.GONE);
                } else {
                    reminderLayout.showLoading();
                    reminderLayout.setVisibility(View.VISIBLE);
                    webActivityWebview.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Kept so a back press can dismiss the fullscreen view.
                customViewCallback = callback;
                Resources res = getResources();
                if (res != null && res.getConfiguration() != null
                        && res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Turns to landscape only when the screen is in portrait now; the page layout
                    // is hidden and the content view goes into the video container.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                webViewRootLayout.setVisibility(View.GONE);
                videoPlayRootLayout.setVisibility(View.VISIBLE);
                videoPlayRootLayout.addView(view);

                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: back to portrait if needed, web layout shown, video
                // container emptied.
                customViewCallback = null;
                Resources res = getResources();
                if (res != null && res.getConfiguration() != null
                        && res.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                webViewRootLayout.setVisibility(View.VISIBLE);
                videoPlayRootLayout.setVisibility(View.GONE);
                videoPlayRootLayout.removeAllViews();
                super.onHideCustomView();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        if (window != null) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;

                case Configuration.ORIENTATION_LANDSCAPE:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;

                default:
                    break;

            }
        }
    }

    @OnClick(R2.id.web_activity_header_back)
    public void onClick(View view) {
        if (view.getId() == R.id.web_activity_header_back) {

            // With backWithWeb false the header finishes at once; otherwise it finishes only when
            // goBackInWeb finds no history.
            if(!backWithWeb) {
                finish();
            } else if(goBackInWeb()) {
                // Only the header button opens the main screen for Uri launches; onBackPressed
                // just finishes.
                if(openedFromUri) {
                    ARouter.getInstance().build("/app/view/activity/MainActivity").navigation();
                }
                finish();
            }
        }
    }

    /**
     * Goes back one page in the web view and returns false, or returns true when it has no page to
     * go back to.
     */
    private boolean goBackInWeb() {
        if(webActivityWebview != null && webActivityWebview.canGoBack()) {

            if(bottomBarModule != null) {
                // The bar is hidden while the previous page loads and refreshed 500 ms later with
                // the launch url and new title.
                bottomBarModule.hideAll();
            }

            webActivityWebview.goBack();

            webActivityWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checks isContentViewSet() and the fields again because the activity may be
                    // torn down within the 500 ms delay.
                    if(isContentViewSet() && webActivityWebview != null && bottomBarModule != null && webActivityWebview != null) {
                        bottomBarModule.onUrlChanged(url, webActivityWebview.getTitle());
                    }
                }
            }, 500);

            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        if(!backWithWeb) {
            finish();
        }
        else {
            if(webActivityWebview != null) {

                // A fullscreen view is dismissed first, and that press does nothing else.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }

                // If the web view is null, back presses with backWithWeb true are ignored.
                if(goBackInWeb()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the WebView after super.onDestroy; later posted runnables check
        // isContentViewSet() before using it.
        if(webActivityWebview != null) {
            webActivityWebview.destroy();
        }
    }

    private void syncCookies(String url) {
        if (url == null) {
            return;
        }

        StringBuilder sbCookie = new StringBuilder();

        //过期时间最长有效期31天
        sbCookie.append("Path=/;Max-Age=2678399;");
        //设置cookie的域名
        Uri uri = Uri.parse(url);
        if (uri != null) {
            sbCookie.append("Domain=" + uri.getHost() + ";");
        }
        String attrs = sbCookie.toString();

        if(UserSp.getInstance().isLoggedIn()
                && UserSp.getInstance().getBdAccountUserEntity() != null
                && uri != null && "https".equals(uri.getScheme())) {

            String sessionId = UserSp.getInstance().getBdAccountUserEntity().getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                setCookie(url, "sessionid=" + sessionId + ";" + attrs + "Secure;");
            }
        }

        //注入language,region 到 Cookie
        setCookie(url, "language=" + Locale.getDefault().getLanguage() + ";" + attrs);
        setCookie(url, "region=" + RegionHelper.getRegion() + ";" + attrs);
    }

    private void setCookie(String url, String cookie) {

        // Below API 21 a CookieSyncManager must exist before CookieManager is used.
        if (Build.VERSION.SDK_INT < 21) {

            CookieSyncManager.createInstance(getApplicationContext());
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
    }

    /**
     * Stays true for the life of the activity, so at most one external app launch happens per
     * screen.
     */
    private boolean externalAppLaunched = false;

    /**
     * Shared by onLoadResource, which cancels and reposts it; it passes the launch url field with
     * the current page title.
     */
    private Runnable titleUpdater = new Runnable() {
        @Override
        public void run() {
            if(isContentViewSet() && webActivityWebview != null && bottomBarModule != null && webActivityWebview != null) {
                bottomBarModule.onUrlChanged(url, webActivityWebview.getTitle());
            }
        }
    };
}
