// Stand-in for the account (passport) SDK class com.bytedance.sdk.account.api.response.CheckCodeResponse (not served by any registry). Sign-in is not
// rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.api.response;

public class CheckCodeResponse {
    /** Error message, null on success. */
    public String c;
    /** The ticket that resets the password. */
    public String f;
}
