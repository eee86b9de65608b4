// Stand-in for the aweme framework class com.ss.android.ugc.aweme.framework.services.ServiceManager
// (not served by any registry): a registry of service providers by type.
package com.ss.android.ugc.aweme.framework.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, ServiceProvider<?>> providers = new ConcurrentHashMap<Class<?>, ServiceProvider<?>>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T> ServiceManager bind(Class<T> type, ServiceProvider<?> provider) {
        providers.put(type, provider);
        return this;
    }
}
