// Stand-in for the account (passport) SDK class com.ss.android.account.TTAccountInit (not served
// by any registry): keeps what the app registers; BDAccountDelegate makes its user entities
// through the registered IUserInfoDepend.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;
import com.ss.android.TTAccountExtraConfig;
import com.ss.android.account.app.social.IUserInfoDepend;

public class TTAccountInit {
    private static volatile TTAccountConfig config;
    private static volatile TTAccountExtraConfig extraConfig;
    private static volatile IUserInfoDepend userInfoDepend;

    public static void a(TTAccountConfig accountConfig) {
        config = accountConfig;
    }

    public static void a(TTAccountExtraConfig accountExtraConfig) {
        extraConfig = accountExtraConfig;
    }

    public static void a(IUserInfoDepend depend) {
        userInfoDepend = depend;
    }

    public static IUserInfoDepend getUserInfoDepend() {
        return userInfoDepend;
    }
}
