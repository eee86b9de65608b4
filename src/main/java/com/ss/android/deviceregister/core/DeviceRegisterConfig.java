/*
 * Keeps three registration options as volatile statics, visible across threads; each setter
 * replaces the value outright, and the names array is stored as passed.
 */
package com.ss.android.deviceregister.core;

/**
 * Options of the device registration.
 */
public class DeviceRegisterConfig {
  private static volatile boolean activityFlag;
  private static volatile boolean debugEnabled;
  private static volatile String[] paramNames;

  public static void setActivityFlag(boolean flag) {
    activityFlag = flag;
  }

  public static void setDebugEnabled(boolean enabled) {
    debugEnabled = enabled;
  }

  public static void setParamNames(String[] names) {
    paramNames = names;
  }
}
