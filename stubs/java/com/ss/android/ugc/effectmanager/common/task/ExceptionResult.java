// Stand-in for EffectManager's ExceptionResult: why a request failed.
package com.ss.android.ugc.effectmanager.common.task;

public class ExceptionResult {
    private final int errorCode;
    private final Exception exception;

    public ExceptionResult(int errorCode, Exception exception) {
        this.errorCode = errorCode;
        this.exception = exception;
    }

    /** The message. */
    public String a() {
        return exception == null ? "error " + errorCode : exception.getMessage();
    }

    /** The exception. */
    public Exception b() {
        return exception;
    }

    @Override
    public String toString() {
        return "ExceptionResult{" + errorCode + ", " + a() + "}";
    }
}
