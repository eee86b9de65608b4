package com.ss.android.deviceregister.base;

import android.content.Context;
import android.os.Build;

import java.util.Map;

/**
 * OAID from the Xiaomi identifier service. Supported only on Xiaomi devices; the id itself comes
 * from that system service, which is not part of this app, so a request answers with no id.
 */
public class XiaomiOaidManager {
  private static volatile XiaomiOaidManager instance;

  public static class XiaomiOaid {
    public static boolean isSupported() {
      return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
  }

  public interface XiaomiOaidModel {
    String describe();

    Map<String, String> toMap();
  }

  private XiaomiOaidManager() {
  }

  public static void init(Context context) {
    getInstance(context);
  }

  public static XiaomiOaidManager getInstance(Context context) {
    if (instance == null) {
      synchronized (XiaomiOaidManager.class) {
        if (instance == null) {
          instance = new XiaomiOaidManager();
        }
      }
    }
    return instance;
  }

  public XiaomiOaidModel getCachedOaid() {
    return null;
  }

  void requestOaid(Oaid.OaidListener<XiaomiOaidModel> listener) {
    listener.onResult(null);
  }
}
