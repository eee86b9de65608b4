package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/**
 * Signals a violation of the HTTP protocol, such as a failure status.
 */
public class ClientProtocolException extends IOException {
    public ClientProtocolException(String message) {
        super(message);
    }
}
