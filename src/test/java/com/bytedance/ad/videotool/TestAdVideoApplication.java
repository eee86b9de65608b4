package com.bytedance.ad.videotool;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.app.AdVideoApplication;
import com.bytedance.ad.videotool.base.BaseConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import localserver.LocalServer;

/**
 * The real Application, created by Robolectric before every test (robolectric.properties), with what the
 * test host lacks: ARouter's statics reset and its route cache seeded (no dex to scan under Robolectric),
 * ButterKnife's click debounce reset, a native library folder for Fresco, and the app pointed at the local server through its own test mode
 * (BaseConfig.testMode with UserSp's BASE_URL), set before the network layer loads, and the upgrade
 * check and HTTP DNS at it through their settings. The app starts as on a later start, past the first-start guide.
 */
public class TestAdVideoApplication extends AdVideoApplication {
    private static final String ROUTES = "com.alibaba.android.arouter.routes";

    @Override
    public void onCreate() {
        try {
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
            LogisticsCenter.suspend();
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routeClassNames())
                    .putString("LAST_VERSION_NAME", pi.versionName)
                    .putInt("LAST_VERSION_CODE", pi.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        butterknife.internal.DebounceReset.reset();
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();   // Fresco's SoLoader needs one
        getSharedPreferences("yipai_user_info", Context.MODE_PRIVATE).edit()
                .putString("BASE_URL", LocalServer.get().baseUrl())
                .putBoolean("show_guide_state", false).commit();   // a later start (MainScreenTest makes a first one)
        getSharedPreferences("yipai_upgrade_sp", Context.MODE_PRIVATE).edit()
                .putString("yipai_upgrade_host", LocalServer.get().baseUrl()).commit();
        getSharedPreferences("httpdns_config", Context.MODE_PRIVATE).edit()
                .putString("server", LocalServer.get().baseUrl().replaceAll("^http://|/$", "")).commit();
        super.onCreate();
        BaseConfig.setTestMode(true);
    }

    /** What ARouter's dex scan would return: the classes of com.alibaba.android.arouter.routes. */
    static Set<String> routeClassNames() throws Exception {
        Set<String> names = new TreeSet<>();
        String dir = ROUTES.replace('.', '/');
        for (Enumeration<URL> urls = TestAdVideoApplication.class.getClassLoader().getResources(dir); urls.hasMoreElements(); ) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                if (files != null) for (File f : files) add(names, f.getName());
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) add(names, n.substring(dir.length() + 1));
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String file) {
        if (file.endsWith(".class")) names.add(ROUTES + "." + file.substring(0, file.length() - 6));
    }
}
