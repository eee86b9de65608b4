/*
 * Process-wide HTTP DNS resolver that answers from a cache and refreshes entries in the
 * background. createInstance builds the single instance once, using the application context.
 * resolveHost goes through getRecord, which turns away invalid, excluded, degraded or offline
 * hosts and then reads the cached record from the HostManager. When that record is missing or
 * expired and no lookup is under way, getRecord hands a ResolveCall to the shared executor. That
 * call stores its result back in the same HostManager, so the current caller only gets what was
 * already cached, and the first lookup for a host returns null.
 */
package com.bytedance.common.httpdns;

import android.content.Context;

import com.bytedance.common.utility.concurrent.TTExecutors;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class HttpDns implements HttpDnsService {

    private final HostManager hostManager;
    private boolean allowExpired = false;

    private ConcurrentHashMap<String, Future<DnsRecord>> resolvingHosts =
            new ConcurrentHashMap<String,Future<DnsRecord>>();

    static HttpDns instance;

    private final Context context;

    private final String accountId;

    private static DegradationFilter degradationFilter;

    private final long minTtl;


    private HttpDns(Context con, String accountId, long minTtl, boolean threadSafe) {
        context = con;
        this.accountId = accountId;
        hostManager = new HostManager(con, threadSafe);
        // Values at or below 300 are raised to 300: 60 becomes 300, while 600 stays 600.
        if (minTtl > 300) {
            this.minTtl = minTtl;
        } else {
            this.minTtl = 300;
        }
    }


    public static HttpDnsService createInstance(Context con, String accountId, long minTtl, boolean threadSafe)
    {
        // Later calls return the first instance and ignore their own arguments.
        if (instance == null) {
            synchronized(HttpDns.class) {
                if (instance == null) {
                    instance = new HttpDns(con.getApplicationContext(), accountId, minTtl, threadSafe);
                }
            }
        }
        return instance;
    }

    public static HttpDnsService getInstance()
    {
        return instance;
    }


    /**
     * 打印httpdns的debug日志，默认情况下为false（不开启）
     * @param enable true 打开日志 false 关闭日志
     */
    @Override
    public void setLogEnabled(boolean enable)
    {
        LogUtil.setEnabled(enable);
    }

    @Override
    public List<InetAddress> resolveHost(String hostname) {
        DnsRecord record = getRecord(hostname);
        return record != null ? record.getAddresses() : null;
    }

    private DnsRecord getRecord(String hostname) {
        if (!Utils.isValidHost(hostname))
            return null;

        if (Utils.isExcludedHost(hostname))
            return null;

        if (degradationFilter != null && degradationFilter.isDegraded(hostname)) {
            return null;
        }

        if (!Utils.isNetworkAvailable(context))
            return null;

        DnsRecord record = hostManager.getRecord(hostname);
        if (record != null) {
            LogUtil.logDebug("refresh host sync: " + hostname + " expired: " + record.isExpired());
        }
        // The isResolving check stops repeated calls for a host from queueing more lookups while
        // one is already in flight.
        if ((record == null || record.isExpired()) && !hostManager.isResolving(hostname)) {
            submitResolve(hostname);
        }

        // An expired record is returned only after setUseExpiredRecords(true); otherwise the
        // caller gets null while the refresh runs.
        if (record != null && (!record.isExpired() || (record.isExpired() && allowExpired))) {
            return record;
        }
        return null;
    }

    @Override
    public void setUseExpiredRecords(boolean allowExpired) {
        this.allowExpired = allowExpired;
    }

    @Override
    public void clearCache() {
        if (hostManager != null)
        {
            hostManager.clear();
        }
    }

    private Future<DnsRecord> submitResolve(String hostname) {
        try {
            Future<DnsRecord> future = TTExecutors.getExecutor().submit(new ResolveCall(hostname, context, accountId, hostManager, minTtl));
            // The host is marked only after submit succeeds, so a rejected task leaves it unmarked
            // and a later call tries again.
            hostManager.markResolving(hostname);
            resolvingHosts.put(hostname, future);
            return future;
        } catch (RejectedExecutionException ex) {
            return null;
        }
    }

}
