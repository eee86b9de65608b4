// Stand-in for the TTNet interface com.bytedance.ttnet.http.HttpRequestInfo (not served by any
// registry): the details of one request handed to the network hooks.
package com.bytedance.ttnet.http;

public interface HttpRequestInfo {
}
