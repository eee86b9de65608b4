package com.ss.android.deviceregister.base;

import android.content.Context;

import java.util.Map;

/**
 * OAID from Huawei Mobile Services. Supported only where the HMS core package is installed; the
 * id itself comes from that vendor service, which is not part of this app, so a request
 * answers with no id.
 */
public class HuaweiOaidManager {
  private static final String HMS_PACKAGE = "com.huawei.hwid";
  private static volatile HuaweiOaidManager instance;

  public interface HuaweiOaid {
    String describe();

    Map<String, String> toMap();
  }

  private HuaweiOaidManager() {
  }

  public static void init(Context context) {
    getInstance(context);
  }

  public static HuaweiOaidManager getInstance(Context context) {
    if (instance == null) {
      synchronized (HuaweiOaidManager.class) {
        if (instance == null) {
          instance = new HuaweiOaidManager();
        }
      }
    }
    return instance;
  }

  public static boolean isSupported(Context context) {
    return context != null && Oaid.isPackageInstalled(context, HMS_PACKAGE);
  }

  public HuaweiOaid getCachedOaid() {
    return null;
  }

  void requestOaid(Oaid.OaidListener<HuaweiOaid> listener) {
    listener.onResult(null);
  }
}
