// Stand-in for the account (passport) SDK interface com.bytedance.sdk.account.INetWork (not served
// by any registry): the transport the app hands to the SDK.
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface INetWork {
    String a(int maxLength, String url) throws Exception;

    String a(int maxLength, String url, Map<String, String> params) throws Exception;

    int a(Context context, Throwable exception);
}
