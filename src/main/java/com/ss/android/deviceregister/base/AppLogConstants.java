package com.ss.android.deviceregister.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Names of the preference files that hold the registration results, and the switch for
 * analytics logging.
 */
public class AppLogConstants {
  private static final String SP_NAME = "applog_stats";
  private static final String OPEN_UDID_SP_NAME = "openudid_prefs";
  private static volatile boolean appLogEnabled = true;

  public static String getSpName() {
    return SP_NAME;
  }

  public static String getOpenUdidSpName() {
    return OPEN_UDID_SP_NAME;
  }

  public static SharedPreferences getAppLogPreferences(Context context) {
    return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
  }

  public static void setAppLogEnabled(boolean enabled) {
    appLogEnabled = enabled;
  }
}
