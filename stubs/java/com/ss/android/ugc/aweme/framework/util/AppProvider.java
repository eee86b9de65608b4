// Stand-in for the aweme framework class com.ss.android.ugc.aweme.framework.util.AppProvider (not
// served by any registry): holds the application.
package com.ss.android.ugc.aweme.framework.util;

import android.app.Application;

public class AppProvider {
    private static volatile Application application;

    public static void a(Application app) {
        application = app;
    }
}
