// Stand-in for the account (passport) SDK class com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj (not served by any registry). Sign-in is not
// rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class EmailRegisterVerifyQueryObj extends MobileQueryObj {
    public IBDAccountUserEntity f;
}
