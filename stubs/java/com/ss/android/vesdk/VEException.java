// Stand-in for VESDK's VEException: an error with the engine's return code.
package com.ss.android.vesdk;

public class VEException extends RuntimeException {
    private final int retCd;

    public VEException(int retCd, String msg) {
        super(msg);
        this.retCd = retCd;
    }

    public int getRetCd() {
        return retCd;
    }
}
