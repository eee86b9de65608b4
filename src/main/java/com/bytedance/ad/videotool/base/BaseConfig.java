/*
 * Holds process-wide settings (the application context, a test-mode flag and the distribution
 * channel) and feeds them to the analytics SDK. setApplication must run first, because
 * getApplication, and through it several commonContext callbacks, throw NullPointerException while
 * the context is unset. initAnalytics sets language and region parameters, then builds and starts
 * the full analytics configuration only in the app's main process. Other processes get a single
 * different call.
 */
package com.bytedance.ad.videotool.base;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.language.RegionHelper;
import com.bytedance.ad.videotool.utils.ApplicationUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.leon.channel.helper.ChannelReaderUtil;
import com.ss.android.NationalCommomParamers;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.applog.UrlConfig;

import java.util.Locale;

public class BaseConfig {
    /**
     * Kept as given; callers always receive its application context through getApplication
     * instead.
     */
    private static Context appContext;
    public static String channel;
    /**
     * When true, getChannel returns "test" and the encryption callback in initAnalytics returns
     * false.
     */
    public static boolean testMode;

    public static void setApplication(Context context) {
        appContext = context;
        ApplicationUtils.setAppContext(context);
    }

    public static void setTestMode(boolean mode) {
        testMode = mode;
        ApplicationUtils.setEnabled(mode);
    }


    /**
     * Fails fast with NullPointerException until setApplication has stored a context.
     */
    public static Context getApplication() {
        if (appContext == null) {
            throw new NullPointerException("APPLICATION is not init");
        }
        return appContext.getApplicationContext();
    }

    public static Context getContext() {
        return getApplication();
    }


    public static void initAnalytics(Context context) {
        NationalCommomParamers.b(Locale.getDefault().getLanguage());
        NationalCommomParamers.c(RegionHelper.getRegion());

        String processName = SystemUtils.getProcessName(android.os.Process.myPid());
        // A null process name is treated as the main process, so the full setup still runs when
        // the name cannot be read.
        if (processName == null || context.getPackageName().equals(processName)) {

            // The first callback reads testMode on every call rather than capturing it, so a later
            // setTestMode changes its answer; the other two always return true.
            AppLog.ILogEncryptConfig encrypt = new AppLog.ILogEncryptConfig() {
                @Override
                public boolean a() {
                    return !testMode;
                }

                @Override
                public boolean b() {
                    return true;
                }

                @Override
                public boolean c() {
                    return true;
                }
            };

            TeaAgent.a(TeaConfigBuilder.a(context, true, UrlConfig.e, commonContext).a(
                    encrypt).a(true).a("").a());
            // Uses the field stored by setApplication, not the context parameter, so both must
            // refer to an initialised app.
            TeaAgent.a(appContext);
        } else {
            TeaAgent.c(context);
        }

    }

    /**
     * Values the analytics configuration reads back on demand. Several of them go through
     * getApplication, so they only work after setApplication.
     */
    public static final AppContext commonContext = new AppContext() {

        @Override
        public Context a() {
            return getApplication();
        }

        @Override
        public String b() {
            return "TikShoot";
        }

        @Override
        public String c() {
            // The version name is read from the installed package each time this is called.
            String versionName = SystemUtils.getVersionName(getApplication());


            if ("1.0.0".contains("-debug")) {
                versionName = "1.0.0".replace("-debug", "");
            }
            return versionName;
        }

        @Override
        public int h() {
            return 0;
        }

        @Override
        public String d() {
            // Both this and the next callback report the same resolved channel.
            return getChannel();
        }

        @Override
        public String e() {
            return getChannel();
        }

        @Override
        public int f() {
            return SystemUtils.getVersionCode(getApplication());
        }

        @Override
        public String g() {
            return TeaAgent.c();
        }

        @Override
        public int i() {
            return SystemUtils.getVersionCode(BaseConfig.getApplication());
        }

        @Override
        public int j() {
            return 2087;
        }

        @Override
        public String k() {
            return null;
        }

        @Override
        public long l() {
            return 0;
        }

        @Override
        public String m() {
            return null;
        }

        @Override
        public String n() {
            return null;
        }

        @Override
        public String o() {
            return null;
        }
    };

    /**
     * Resolution order is test mode first, then the cached field, then the channel read from the
     * package, then a fixed default. For example, with testMode false, channel null and an empty
     * read result, channel becomes "yipai" and later calls return it without reading again.
     */
    public static String getChannel() {
        if (testMode) {
            return "test";
        }
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelReaderUtil.a(getApplication());
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "yipai";
        }
        return channel;
    }
}
