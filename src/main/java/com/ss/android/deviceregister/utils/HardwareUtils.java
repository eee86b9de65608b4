package com.ss.android.deviceregister.utils;

import android.content.Context;

/**
 * Device identifiers read from the system.
 */
public class HardwareUtils {
  /**
   * The advertising id comes from Google Play services, which this app does not bundle, so
   * there is none; GaidGetter then keeps the id it stored before.
   */
  public static String getGoogleAdvertisingId(Context context) {
    return null;
  }
}
