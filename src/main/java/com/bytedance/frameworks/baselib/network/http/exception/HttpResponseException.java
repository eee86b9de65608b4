package com.bytedance.frameworks.baselib.network.http.exception;

/**
 * Signals that an HTTP response returned a status code indicating failure.
 */
public class HttpResponseException extends ClientProtocolException {

    /**
     * Fixed so serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -7186627969477257933L;

    /** The status code. */
    private final int statusCode;

    /**
     * Creates an HttpResponseException with a given status code and the given
     * detail message.
     *
     * @param statusCode
     *            the status code of the HTTP response.
     * @param s
     *            the detail message to be used.
     */
    public HttpResponseException(final int statusCode, final String s) {
        // The status code is kept apart from the message, so callers need not parse text.
        super(s);
        this.statusCode = statusCode;
    }

    /**
     * @return the statusCode
     */
    public int getStatusCode() {
        return this.statusCode;
    }

}
