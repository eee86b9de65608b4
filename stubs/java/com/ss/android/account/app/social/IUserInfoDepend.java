// Stand-in for the account (passport) SDK interface
// com.ss.android.account.app.social.IUserInfoDepend (not served by any registry): gives the SDK
// the app's user entity factory.
package com.ss.android.account.app.social;

import com.bytedance.sdk.account.user.IBDAccountEntityFactory;

public interface IUserInfoDepend {
    IBDAccountEntityFactory a();
}
