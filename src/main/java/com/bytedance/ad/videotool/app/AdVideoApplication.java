/*
 * Application subclass that starts the app's services one after another in onCreate, timing each
 * step and logging the elapsed milliseconds through DebugLog. It also clears Fresco's memory
 * caches under memory pressure, and it holds the font scale at the default by overriding
 * getResources. Activity lifecycle callbacks count open activities to report session start and end
 * events. The static instance is assigned only after the account and VESdk setup, so getInstance,
 * and TTAccountConfigImpl.b() which reads it, return null before that point.
 */
package com.bytedance.ad.videotool.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.language.RegionHelper;
import com.bytedance.ad.videotool.base.log.LifecycleMonitor;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.net.AppLogNetworkClient;
import com.bytedance.ad.videotool.base.net.OkHttpManager;
import com.bytedance.ad.videotool.base.net.Okhttp3Provider;
import com.bytedance.ad.videotool.base.net.YPNetStateReceiver;
import com.bytedance.ad.videotool.base.net.ypinterceptor.YPInterceptor;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ttnet.NetworkParamsApiProcessHook;
import com.bytedance.ad.videotool.base.ttnet.NetworkParamsMonitorProcessHook;
import com.bytedance.ad.videotool.base.ttnet.NetworkUtilsApiProcessHookImpl;
import com.bytedance.ad.videotool.base.ttnet.TTNetDepend;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.upgrade.international.UpgradeManager;
import com.bytedance.ad.videotool.upgrade.international.UpgradeParam;
import com.bytedance.ad.videotool.utils.DebugLog;
import com.bytedance.ad.videotool.video.view.record.filter.FilterModule;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.SimpleThreadFactory;
import com.bytedance.frameworks.baselib.network.http.ok3.impl.OkHttp3Builder;
import com.bytedance.ies.net.http.Api;
import com.bytedance.ies.net.processor3.SsOkHttp3Client;
import com.bytedance.sdk.account.user.IBDAccountEntityFactory;
import com.bytedance.ttnet.TTNetInit;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.ss.android.TTAccountExtraConfig;
import com.ss.android.account.BDAccountUserEntity;
import com.ss.android.account.TTAccountInit;
import com.ss.android.account.app.social.IUserInfoDepend;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.linkselector.LinkSelector;
import com.ss.android.pushmanager.app.HttpMonitorServerWorker;
import com.ss.android.ugc.aweme.base.TaskManager;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;
import com.ss.android.ugc.aweme.framework.services.ServiceProvider;
import com.ss.android.ugc.aweme.framework.util.AppProvider;
import com.ss.android.ugc.aweme.video.FileHelper;
import com.ss.android.ugc.musicprovider.MusicProviderConfig;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class AdVideoApplication extends MultiDexApplication implements HttpMonitorServerWorker {
    /**
     * Set once in onCreate and stays null until then; read through getInstance.
     */
    static AdVideoApplication instance;

    /**
     * Captured when the class is initialized, which happens before onCreate runs.
     */
    public static final long startTime = System.currentTimeMillis();

    @Override
    public void onCreate() {
        super.onCreate();

        // createStart is kept for the total at the end, while start is reset before each step, so
        // each log line shows only the preceding step's cost in milliseconds.
        long createStart = System.currentTimeMillis();
        long start = createStart;
        DebugLog.logInfo("AdVideoApplication", "onCreate: start = " + start);

        // Crashlytics is registered before everything else, so failures in the later steps can
        // still be reported.
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(false)
                .build());

        DebugLog.logInfo("AdVideoApplication", "onCreate: Fabric = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        NetworkClient.a(new AppLogNetworkClient());

        DebugLog.logInfo("AdVideoApplication", "onCreate: NetworkClient = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        // BaseConfig receives the application before the steps that follow it run.
        BaseConfig.setApplication(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: BaseConfig = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();


        BaseConfig.setTestMode(false);
        // Fresco is set up before anything that loads images; initFresco returns early if it has
        // already been initialized.
        initFresco(this);

        UserSp.getInstance().loadUserModel();

        DebugLog.logInfo("AdVideoApplication", "onCreate: user sp = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();

        ARouter.init(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: arouter  = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        LinkSelector.a(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: linkselector  = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // initApi runs before initNetwork, and bindOkHttpService runs after both, so the shared
        // OkHttp client is bound once the network layer is configured.
        initApi();

        DebugLog.logInfo("AdVideoApplication", "onCreate: init api = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        initNetwork(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: ttnet init = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        bindOkHttpService();

        DebugLog.logInfo("AdVideoApplication", "onCreate: downloader  = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        initTaskManager();

        DebugLog.logInfo("AdVideoApplication", "onCreate: task manager = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        initFileHelper(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: file helper = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        initMusicProvider(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: music manager = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        AVModuleInitializer moduleInitializer = new AVModuleInitializer();
        moduleInitializer.initialize();

        DebugLog.logInfo("AdVideoApplication", "onCreate: AVModuleInitializer = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        AppProvider.a(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: AppProvider = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();

        // Three registrations are made: the account config (TTAccountConfigImpl), an extra config
        // carrying 60000L unchanged, and a factory that builds BDAccountUserEntity user info.
        TTAccountInit.a(new TTAccountConfigImpl());

        TTAccountExtraConfig config = new TTAccountExtraConfig();
        config.a(60000L);
        TTAccountInit.a(config);
        TTAccountInit.a(new IUserInfoDepend() {
            @Override
            public IBDAccountEntityFactory a() {
                return new BDAccountUserEntity.UserInfoFactory();
            }
        });

        DebugLog.logInfo("AdVideoApplication", "onCreate: TTAccountInit = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        VESdkModule.getInstance().init(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: VESdkModule = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // From here on, getInstance returns this application.
        instance = this;

        // Activity logging is registered before LifecycleMonitor, so both see the activities
        // created after this point.
        registerActivityLogging();
        LifecycleMonitor.getInstance().register(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: LifecycleMonitor = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        VideoEditor.init(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: VideoEditor initNvsSdk = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // Registered here and unregistered in onTerminate.
        YPNetStateReceiver.register(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate: YPNetStateReceiver.registerNetworkStateReceiver = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        FilterModule.releaseFilterHelper();
        DebugLog.logInfo("AdVideoApplication", "onCreate:  FilterModule.initFilterData = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        BaseConfig.initAnalytics(this);

        DebugLog.logInfo("AdVideoApplication", "onCreate:   BaseConfig.initAppLog = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        DebugLog.logInfo("AdVideoApplication", "onCreate:   push = " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initUpgrade();

        DebugLog.logInfo("AdVideoApplication", "onCreate:   initByteDanceUpgrade = " + (System.currentTimeMillis() - start));
        DebugLog.logInfo("AdVideoApplication", "onCreate: end = " + (System.currentTimeMillis() - createStart));
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // totalMemory is the heap currently reserved, not the heap in use. For example, 120 MB
        // reserved of a 192 MB maximum gives 0.625, which is above 0.6, so the caches are cleared;
        // 96 MB gives 0.5 and nothing is done.
        float rate = (1.0f * Runtime.getRuntime().totalMemory()) / Runtime.getRuntime().maxMemory();
        if (rate > 0.6) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Unlike onTrimMemory, this clears the caches without checking the heap ratio.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onTerminate() {
        YPNetStateReceiver.unregister(this);
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Calling getResources here resets a non-default font scale before the super call passes
        // the change on.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // When fontScale is not 1, the whole configuration is replaced with defaults, not just
        // fontScale. Text therefore stays at normal size whatever the system font setting is.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initUpgrade() {
        // An anonymous UpgradeParam supplies the two values it needs from AppLog and TeaAgent.
        UpgradeParam param = new UpgradeParam() {
            @Override
            public String getAppName() {
                DebugLog.logInfo("AdVideoApplication", "getDeviceId: " + AppLog.i());
                return AppLog.i();
            }

            @Override
            public String getApiHost() {
                return TeaAgent.d();
            }
        };
        // Each posted runnable gets its own new thread; there is no pooling or queueing.
        param.taskPoster = new UpgradeParam.IUpgradeTaskPoster() {
            @Override
            public void post(Runnable runnable) {
                new Thread(runnable).start();
            }
        };
        param.appVersion = "1.1.1.00";
        param.appId = "2087";
        param.versionName = "TikShoot";
        param.channel = BaseConfig.getChannel();
        // updateUrl is set to the lowercased default-locale language only when one exists;
        // otherwise it keeps whatever UpgradeParam starts with.
        final String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language)) {
            param.updateUrl = language.toLowerCase();
            DebugLog.logInfo("AdVideoApplication", "initByteDanceUpgrade: " + param.updateUrl);
        }

        // Strips a "-debug" suffix from the version string, so "1.1.1-debug" would become "1.1.1".
        if ("1.1.1".contains("-debug")) {
            param.deviceId = "1.1.1".replace("-debug", "");
        } else {
            param.deviceId = "1.1.1";
        }

        // The application context is passed rather than this, which is the same object here.
        UpgradeManager.getInstance().init(param, getApplicationContext());
    }


    /**
     * The counter tracks activities that have been created but not yet destroyed, not started or
     * stopped ones, so activities in the background still count as open.
     */
    private void registerActivityLogging() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int activeActivityCount = 0;
            private long activityStartTime;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the first activity of a session reports "action". Account fields are
                // attached only when a user is logged in.
                if (activeActivityCount == 0) {
                    UILog.Builder builder = UILog.builder("action");

                    if (UserSp.getInstance().isLoggedIn()) {
                        builder.putString("user_id", String.valueOf(UserSp.getInstance().getAccountId()))
                                .putString("advertiser_name", UserSp.getInstance().getAdName())
                                .putString("agent_name", UserSp.getInstance().getAdDisplayName());
                    }
                    builder.build().report();

                    // activityStartTime is set only while it is still 0, so later sessions in the
                    // same process measure from the first session's start.
                    if (activityStartTime == 0) {
                        activityStartTime = System.currentTimeMillis();
                    }
                }

                activeActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When the last open activity is destroyed, the elapsed time is reported in
                // seconds under two keys. For example, a start at 1,000,000 ms and an end at
                // 1,045,500 ms gives 45.5.
                activeActivityCount--;
                if (activeActivityCount == 0) {
                    UILog.Builder builder = UILog.builder("wrap");
                    long currentTime = System.currentTimeMillis();
                    builder.putFloat("app_duration", (currentTime - activityStartTime) / 1000f);
                    builder.putFloat("ad_app_stay", (currentTime - activityStartTime) / 1000f);
                    builder.build().report();
                }
            }
        });
    }

    public static AdVideoApplication getInstance() {
        return instance;
    }

    /**
     * Any lookup of OkHttpClient through ServiceManager gets its answer from ServiceProviderImpl.
     */
    void bindOkHttpService() {
        ServiceManager.get().bind(OkHttpClient.class, new ServiceProviderImpl());
    }

    void initMusicProvider(Context context) {
        String musicLocalRoot = ShortVideoConfig.rootDir;
        // Both paths are made by plain string concatenation, so rootDir must end with a path
        // separator.
        MusicProviderConfig.b().a(context, musicLocalRoot + "cache/", musicLocalRoot + "download/");
    }

    void initApi() {
        Api.a(new SsOkHttp3Client.Builder()
                .a(new Okhttp3Provider()).a());
    }

    void initFileHelper(Context context) {
        FileHelper.a(context);
    }

    void initFresco(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        // Uses FrescoUtils' pipeline config; the guard above makes repeated calls do nothing.
        Fresco.initialize(context, FrescoUtils.getPipelineConfig(this));
    }

    void initTaskManager() {
        // A cached pool creates threads on demand and reuses idle ones, with no fixed upper limit.
        TaskManager.TaskManagerConfig config = new TaskManager.TaskManagerConfig()
                .a(Executors.newCachedThreadPool(new SimpleThreadFactory("application background threads", true)));
        TaskManager.a().a(config);
    }

    void initNetwork(Context context) {
        NetworkUtils.setApiRequestInterceptor(new NetworkUtils.ApiRequestInterceptor() {

            // Appends language and region to the request cookie
            @Override
            public List<String> a(CookieManager cm, String host) {
                // Either way the result is a one-element list: the host's cookie with language and
                // region appended, or, when the check on the cookie fails, only the language and
                // region pair.
                String cc = cm.getCookie(host);
                if (!StringUtils.a(cc)) {
                    cc = cc + ";language=" + RegionHelper.getLanguage() + ";region=" + RegionHelper.getRegion();
                }
                if (!StringUtils.a(cc)) {
                    return Collections.singletonList(cc);
                } else {
                    return Collections.singletonList(
                            "language=" + RegionHelper.getLanguage() + ";region=" + RegionHelper.getRegion());
                }
            }

            // URLs pass through unchanged, and the two remaining overrides return null.
            @Override
            public String a(String url) {
                return url;
            }

            @Override
            public String a(String host, String[] paths) {
                return null;
            }

            @Override
            public List<String> b(String path) {
                return null;
            }
        });

        // The hook adds YPInterceptor to each OkHttp builder it is given.
        OkHttp3Builder.a(new IOkHttpClientBuilderHookImpl());

        NetworkUtils.setAppContext(context);

        NetworkUtils.setApiProcessHook(new NetworkUtilsApiProcessHookImpl());

        // The dependency must be set before tryInitTTNet below uses it.
        TTNetInit.setTTNetDepend(TTNetDepend.getInstance());

        // The cast requires the context to be the Application itself; onCreate passes this.
        TTNetInit.tryInitTTNet(context, (Application) context,
                new NetworkParamsApiProcessHook(),
                new NetworkParamsMonitorProcessHook(), null, true, true);
    }

    @Override
    public void a(String advertiserId) {

    }

    /**
     * get() asks OkHttpManager for the client on each call instead of keeping it.
     */
    public static class ServiceProviderImpl implements ServiceProvider {

        @Override
        public Object get() {
            return getOkHttpClient();
        }

        public OkHttpClient getOkHttpClient() {
            return OkHttpManager.getInstance().getClient();
        }
    }

    public static class IOkHttpClientBuilderHookImpl implements OkHttp3Builder.IOkHttpClientBuilderHook {
        public IOkHttpClientBuilderHookImpl() {
        }

        @Override
        public void a(OkHttpClient.Builder okHttpClientBuilder) {
            okHttpClientBuilder.addInterceptor(new YPInterceptor());
        }
    }
}
