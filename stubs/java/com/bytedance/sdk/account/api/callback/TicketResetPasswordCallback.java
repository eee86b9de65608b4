// Stand-in for the account (passport) SDK callback com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback
// (not served by any registry). Sign-in is not rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse;

public abstract class TicketResetPasswordCallback {
    /** Success. */
    public void a(TicketResetPasswordResponse response) {
    }

    /** Failure with an error code. */
    public void a(TicketResetPasswordResponse response, int errorCode) {
    }
}
