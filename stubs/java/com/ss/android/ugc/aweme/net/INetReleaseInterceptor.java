// Stand-in for the aweme network interface com.ss.android.ugc.aweme.net.INetReleaseInterceptor
// (not served by any registry): an OkHttp network interceptor kept in release builds.
package com.ss.android.ugc.aweme.net;

import okhttp3.Interceptor;

public interface INetReleaseInterceptor extends Interceptor {
}
