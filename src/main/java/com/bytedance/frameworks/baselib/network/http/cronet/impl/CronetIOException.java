/*
 * Wraps a failed request's exception as an IOException and keeps the request info, a trace code
 * and, for HTTP status failures, the status code.
 */
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;

import java.io.IOException;

public class CronetIOException extends IOException {

    private BaseHttpRequestInfo requestInfo;
    private int statusCode;
    private String traceCode;

    public CronetIOException(Exception e, BaseHttpRequestInfo requestInfo, String traceCode) {
        // Only the message and the wrapped exception's own cause are kept, so e itself does not
        // become the cause.
        super(e.getMessage(), e.getCause());
        this.requestInfo = requestInfo;
        this.traceCode = traceCode;
        // Any other kind of exception leaves statusCode at its default of 0.
        if( e instanceof HttpResponseException) {
            this.statusCode = ((HttpResponseException)e).getStatusCode();
        }
    }

    public String getRequestLog() {
        return requestInfo.v;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public BaseHttpRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
