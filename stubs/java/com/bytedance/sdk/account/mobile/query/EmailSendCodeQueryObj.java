// Stand-in for the account (passport) SDK class com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj (not served by any registry). Sign-in is not
// rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.mobile.query;

public class EmailSendCodeQueryObj extends MobileQueryObj {
}
