/*
 * Background task that looks up one host over HTTPS and stores the outcome in the HostManager. It
 * requests a path under the configured server for the account, with the host as a query parameter.
 * It joins the response lines and parses them into a DnsRecord. On an exception or a non-200
 * status it builds a fallback record from the host and the TTL instead. It then stores the record
 * unless the manager already holds 100 hosts, and clears the resolving mark so HttpDns can submit
 * a new lookup later.
 */
package com.bytedance.common.httpdns;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

class ResolveCall  implements Callable<DnsRecord> {

    private final Context context;
    private final String host;
    private final String accountId;
    private final HostManager hostManager;
    private final long ttl;


    ResolveCall(String host, Context context, String accountId, HostManager hostManager, long ttl) {
        this.host = host;
        this.context = context;
        this.accountId = accountId;
        this.hostManager = hostManager;
        this.ttl = ttl;
    }

    @Override
    public DnsRecord call() throws Exception {
        return resolve();
    }

    public DnsRecord resolve() {
        DnsRecord record = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        BufferedReader reader = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Tags this thread's socket traffic for traffic accounting; this call needs
                // Android 4.0 or later.
                TrafficStats.setThreadStatsTag(0xA005);
            }

            String url = "https://" + hostManager.getConfig().server + "/" + accountId + "/d?host=" + host;
            if (LogUtil.isEnabled()) {
                LogUtil.logDebug(url);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() == 200) {
                input = conn.getInputStream();
                StringBuilder content = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String line;
                // The lines are joined with no separator, so the parser gets the body with its
                // line breaks removed.
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                LogUtil.logDebug("resolve host: " + host + ", return: " + content.toString());
                record = new DnsRecord(content.toString(),
                        hostManager.getConfig());
            } else {
                LogUtil.logWarning("response code is " + conn.getResponseCode() + " expect 200");
            }
        } catch (Exception e) {
            LogUtil.logDebug("resolve fail: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (input != null) {
                    input.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtil.logException(e);
            }
        }

        if (record == null) {
            // A failed lookup still produces a record, built from the host and the TTL floor
            // passed in by HttpDns, so a record is stored in place of a missing entry.
            record = new DnsRecord(host, ttl, hostManager.getConfig());
        }

        // The count is checked before inserting; once it reaches 100, the new record is returned
        // but not cached.
        if (hostManager.getHostCount() < 100) {
            hostManager.putRecord(host, record);
        } else {
            LogUtil.logDebug("the total number of hosts is exceed 100");
        }
        // This runs even when the record was not stored, so the host can be submitted again.
        hostManager.finishResolving(host);

        return record;
    }
}
