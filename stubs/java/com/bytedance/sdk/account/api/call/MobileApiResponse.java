// Stand-in for the account (passport) SDK class com.bytedance.sdk.account.api.call.MobileApiResponse
// (not served by any registry). Sign-in is not rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.api.call;

public class MobileApiResponse<T> {
    /** Error message, null on success. */
    public String c;
    /** The query result. */
    public T f;

    public MobileApiResponse(T queryObj) {
        f = queryObj;
    }

    public T getQueryObj() {
        return f;
    }
}
