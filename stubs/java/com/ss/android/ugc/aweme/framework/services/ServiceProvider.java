// Stand-in for the aweme framework interface com.ss.android.ugc.aweme.framework.services.ServiceProvider
// (not served by any registry): makes a service on request.
package com.ss.android.ugc.aweme.framework.services;

public interface ServiceProvider<T> {
    T get();
}
