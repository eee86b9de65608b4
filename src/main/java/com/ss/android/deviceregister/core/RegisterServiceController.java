package com.ss.android.deviceregister.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.base.ILogDepend;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

/**
 * Gives this installation its ids. The device id and install id are kept in the AppLog
 * preferences (device_id, install_id, clientudid), the open udid in its own file; start() makes
 * any that are missing, stores them and tells the update listener.
 */
public class RegisterServiceController {
  private static volatile DeviceRegisterManager.OnDeviceConfigUpdateListener updateListener;
  private static volatile ILogDepend logDepend;
  private static volatile Context sContext;
  private static final SecureRandom random = new SecureRandom();

  private final Context context;

  public RegisterServiceController(Context context) {
    this.context = context;
    sContext = context;
  }

  public void start() {
    register(context);
  }

  public static void startRegistration(Context context) {
    if (context != null) {
      register(context);
    }
  }

  private static synchronized void register(Context context) {
    SharedPreferences sp = AppLogConstants.getAppLogPreferences(context);
    SharedPreferences openSp = context.getSharedPreferences(AppLogConstants.getOpenUdidSpName(), Context.MODE_PRIVATE);
    String did = sp.getString("device_id", "");
    String iid = sp.getString("install_id", "");
    boolean isNew = TextUtils.isEmpty(did);
    SharedPreferences.Editor editor = sp.edit();
    if (isNew) {
      did = newNumericId();
      editor.putString("device_id", did);
    }
    if (TextUtils.isEmpty(iid)) {
      iid = newNumericId();
      editor.putString("install_id", iid);
    }
    if (TextUtils.isEmpty(sp.getString("clientudid", ""))) {
      editor.putString("clientudid", UUID.randomUUID().toString());
    }
    editor.apply();
    if (TextUtils.isEmpty(openSp.getString("openudid", null))) {
      openSp.edit().putString("openudid", String.format(Locale.US, "%016x", random.nextLong())).apply();
    }
    DeviceRegisterManager.OnDeviceConfigUpdateListener listener = updateListener;
    if (listener != null) {
      listener.onConfigUpdated(isNew);
      listener.onConfigUpdated(iid, did);
    }
  }

  /** A positive number of 11 to 19 digits, the shape of the ids the server side hands out. */
  private static String newNumericId() {
    return Long.toString(10000000000L + (random.nextLong() & Long.MAX_VALUE) % (Long.MAX_VALUE - 10000000000L));
  }

  public String getDeviceId() {
    return AppLogConstants.getAppLogPreferences(context).getString("device_id", "");
  }

  public String getInstallId() {
    return AppLogConstants.getAppLogPreferences(context).getString("install_id", "");
  }

  public String getClientUdid() {
    return AppLogConstants.getAppLogPreferences(context).getString("clientudid", "");
  }

  public String getOpenUdid() {
    return context.getSharedPreferences(AppLogConstants.getOpenUdidSpName(), Context.MODE_PRIVATE).getString("openudid", "");
  }

  /** Registers again, so ids cleared since are made anew. */
  public void updateDeviceInfo() {
    register(context);
  }

  public static void clearDeviceData() {
    Context context = sContext;
    if (context != null) {
      AppLogConstants.getAppLogPreferences(context).edit()
          .remove("device_id").remove("install_id").remove("clientudid").apply();
    }
  }

  /** Takes the device_id and install_id of a bundle handed over from another process. */
  public static void updateFromBundle(Bundle bundle) {
    Context context = sContext;
    if (context == null) {
      return;
    }
    SharedPreferences.Editor editor = AppLogConstants.getAppLogPreferences(context).edit();
    for (String key : new String[]{"device_id", "install_id"}) {
      String value = bundle.getString(key);
      if (!TextUtils.isEmpty(value)) {
        editor.putString(key, value);
      }
    }
    editor.apply();
  }

  public static void setUpdateListener(DeviceRegisterManager.OnDeviceConfigUpdateListener listener) {
    updateListener = listener;
  }

  public static void setLogDepend(ILogDepend depend) {
    logDepend = depend;
  }
}
