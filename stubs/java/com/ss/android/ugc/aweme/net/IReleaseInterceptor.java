// Stand-in for the aweme network interface com.ss.android.ugc.aweme.net.IReleaseInterceptor (not
// served by any registry): an OkHttp application interceptor kept in release builds.
package com.ss.android.ugc.aweme.net;

import okhttp3.Interceptor;

public interface IReleaseInterceptor extends Interceptor {
}
