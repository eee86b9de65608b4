// Stand-in for the push SDK interface com.ss.android.pushmanager.app.HttpMonitorServerWorker (not
// served by any registry): the push worker hands the app the advertiser id.
package com.ss.android.pushmanager.app;

public interface HttpMonitorServerWorker {
    void a(String advertiserId);
}
