package com.bytedance.common.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the resolved records per host and the hosts whose look-up is in flight. The look-up server
 * is read once from the "server" entry of the "httpdns_config" preferences (host:port), falling
 * back to the service's public address.
 */
class HostManager {
    static final String PREFS_NAME = "httpdns_config";
    static final String KEY_SERVER = "server";
    static final String DEFAULT_SERVER = "203.107.1.4:443";

    static class Config {
        final String server;

        Config(String server) {
            this.server = server;
        }
    }

    private final Map<String, DnsRecord> records;
    private final Set<String> resolving = new HashSet<String>();
    private final Config config;

    HostManager(Context context, boolean threadSafe) {
        records = threadSafe ? new ConcurrentHashMap<String, DnsRecord>() : new HashMap<String, DnsRecord>();
        config = new Config(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SERVER, DEFAULT_SERVER));
    }

    Config getConfig() {
        return config;
    }

    DnsRecord getRecord(String host) {
        return records.get(host);
    }

    void putRecord(String host, DnsRecord record) {
        records.put(host, record);
    }

    int getHostCount() {
        return records.size();
    }

    void clear() {
        records.clear();
    }

    synchronized boolean isResolving(String host) {
        return resolving.contains(host);
    }

    synchronized void markResolving(String host) {
        resolving.add(host);
    }

    synchronized void finishResolving(String host) {
        resolving.remove(host);
    }
}
