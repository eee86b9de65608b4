// Stand-in for the account (passport) SDK callback com.bytedance.sdk.account.api.callback.CheckCodeCallback
// (not served by any registry). Sign-in is not rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.response.CheckCodeResponse;

public abstract class CheckCodeCallback {
    /** Success. */
    public void a(CheckCodeResponse response) {
    }

    /** Failure with an error code. */
    public void a(CheckCodeResponse response, int errorCode) {
    }
}
