package com.bytedance.frameworks.baselib.network.http;

/**
 * Per-request details carried by network exceptions; v is the request log text.
 */
public class BaseHttpRequestInfo {
    public String v;
}
