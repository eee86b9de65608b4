package com.ss.android.deviceregister.base;

import com.ss.android.common.AppContext;
import com.ss.android.deviceregister.core.RegisterServiceController;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds what goes into the registration header: the app's identity, the extra header fields added
 * by name, and the controller whose ids it reports.
 */
public class RegistrationHeaderHelper {
  private static volatile AppContext appContext;
  private static volatile RegisterServiceController serviceController;
  private static volatile boolean headerEnabled = true;
  private static final Set<String> extraHeaders = Collections.synchronizedSet(new LinkedHashSet<String>());

  public static void setAppContext(AppContext context) {
    appContext = context;
  }

  public static void setServiceController(RegisterServiceController controller) {
    serviceController = controller;
  }

  public static void setHeaderEnabled(boolean enabled) {
    headerEnabled = enabled;
  }

  public static void addHeader(String param) {
    if (param != null) {
      extraHeaders.add(param);
    }
  }

  public static void removeHeader(String param) {
    extraHeaders.remove(param);
  }
}
