// Stand-in for the account (passport) SDK query result base (not served by any registry). Sign-in
// is not rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.mobile.query;

public class MobileQueryObj {
    /** Error message, null on success. */
    public String i;

    public String getErrorMsg() {
        return i;
    }
}
