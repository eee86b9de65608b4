package com.ss.android.deviceregister;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.deviceregister.base.AppLogConstants;

/**
 * Parameters of the registration request: the bound system account, and whether the ids that
 * requests carry are there yet.
 */
public class DeviceRegisterParameterFactory {
  private static volatile Account account;

  public static void bindAccount(Context context, Account acc) {
    account = acc;
  }

  public static boolean isParamsReady(Context context) {
    return !TextUtils.isEmpty(AppLogConstants.getAppLogPreferences(context).getString("device_id", null))
        && !TextUtils.isEmpty(AppLogConstants.getAppLogPreferences(context).getString("install_id", null));
  }
}
