// Stand-in for the account (passport) SDK class com.bytedance.sdk.account.api.response.TicketResetPasswordResponse (not served by any registry). Sign-in is not
// rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.api.response;

public class TicketResetPasswordResponse {
    /** Error message, null on success. */
    public String c;
}
