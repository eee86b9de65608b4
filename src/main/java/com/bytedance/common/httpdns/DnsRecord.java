package com.bytedance.common.httpdns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * One look-up result: the addresses of a host and when they expire. The server answers
 * {"host":..., "ips":[...], "ttl":seconds}; a failed look-up gives a record without addresses that
 * keeps the host from being asked again until its ttl runs out.
 */
class DnsRecord {
    private final String host;
    private final List<InetAddress> addresses = new ArrayList<InetAddress>();
    private final long expiresAt;

    DnsRecord(String json, HostManager.Config config) throws JSONException {
        JSONObject o = new JSONObject(json);
        host = o.getString("host");
        JSONArray ips = o.optJSONArray("ips");
        for (int i = 0; ips != null && i < ips.length(); i++) {
            try {
                // An IP literal is parsed without any name look-up.
                addresses.add(InetAddress.getByName(ips.getString(i)));
            } catch (UnknownHostException e) {
                LogUtil.logDebug("bad ip for " + host + ": " + ips.optString(i));
            }
        }
        expiresAt = System.currentTimeMillis() + o.optLong("ttl", 0) * 1000L;
    }

    DnsRecord(String host, long ttl, HostManager.Config config) {
        this.host = host;
        expiresAt = System.currentTimeMillis() + ttl * 1000L;
    }

    /** Null when the look-up gave no address. */
    List<InetAddress> getAddresses() {
        return addresses.isEmpty() ? null : addresses;
    }

    boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
