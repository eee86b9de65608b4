// Stand-in for the account (passport) SDK interface com.ss.android.TTAccountConfig (not served by
// any registry): the app's settings for the SDK.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;

public interface TTAccountConfig {
    /** Passport host. */
    String a();

    Context b();

    INetWork c();

    boolean d();

    boolean e();
}
