/*
 * Creates this installation's ids locally and keeps them. register() reads the AppLog and
 * open-udid preferences, makes any id that is missing or empty, writes new ones back, copies all
 * four into volatile statics for the getters, then tells the update listener. The statics are
 * shared by every instance; sContext is the latest constructor's context, and clearDeviceData and
 * updateFromBundle do nothing before one exists.
 */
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
 * any that are missing, stores them, keeps them for the getters and tells the update listener.
 */
public class RegisterServiceController {
  private static volatile DeviceRegisterManager.OnDeviceConfigUpdateListener updateListener;
  private static volatile ILogDepend logDepend;
  private static volatile Context sContext;
  private static final SecureRandom random = new SecureRandom();
  private static volatile String deviceId = "";
  private static volatile String installId = "";
  private static volatile String clientUdid = "";
  private static volatile String openUdid = "";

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

  /**
   * Static synchronized, so it and updateFromBundle never interleave; stored ids are reused, so
   * repeated calls give the same values.
   */
  private static synchronized void register(Context context) {
    SharedPreferences sp = AppLogConstants.getAppLogPreferences(context);
    SharedPreferences openSp = context.getSharedPreferences(AppLogConstants.getOpenUdidSpName(), Context.MODE_PRIVATE);
    String did = sp.getString("device_id", "");
    String iid = sp.getString("install_id", "");
    // Only an absent device id counts as a new device; a missing install id alone is regenerated
    // but reported as not new.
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
    String cud = sp.getString("clientudid", "");
    if (TextUtils.isEmpty(cud)) {
      cud = UUID.randomUUID().toString();
      editor.putString("clientudid", cud);
    }
    editor.apply();
    String oud = openSp.getString("openudid", null);
    if (TextUtils.isEmpty(oud)) {
      // Sixteen lowercase hex digits, zero-padded; a negative long prints as its two's-complement
      // bits, e.g. 255 gives 00000000000000ff and -1 gives ffffffffffffffff.
      oud = String.format(Locale.US, "%016x", random.nextLong());
      openSp.edit().putString("openudid", oud).apply();
    }
    deviceId = did;
    installId = iid;
    clientUdid = cud;
    openUdid = oud;
    // Read once into a local so a concurrent setUpdateListener cannot change it between the two
    // calls.
    DeviceRegisterManager.OnDeviceConfigUpdateListener listener = updateListener;
    if (listener != null) {
      listener.onConfigUpdated(isNew);
      listener.onConfigUpdated(iid, did);
    }
  }

  /** A positive number of 11 to 19 digits, the shape of the ids the server side hands out. */
  private static String newNumericId() {
    // Masking clears the sign bit, giving 0 to Long.MAX_VALUE; the modulo keeps the sum below
    // Long.MAX_VALUE, so the result runs from 10000000000 up to Long.MAX_VALUE - 1.
    return Long.toString(10000000000L + (random.nextLong() & Long.MAX_VALUE) % (Long.MAX_VALUE - 10000000000L));
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getInstallId() {
    return installId;
  }

  public String getClientUdid() {
    return clientUdid;
  }

  public String getOpenUdid() {
    return openUdid;
  }

  /** Registers again, so ids cleared since are made anew. */
  public void updateDeviceInfo() {
    register(context);
  }

  public static void clearDeviceData() {
    deviceId = "";
    installId = "";
    clientUdid = "";
    // Only the AppLog entries go; the open udid and its file are left, so the next register()
    // keeps it while making the other three anew.
    Context context = sContext;
    if (context != null) {
      AppLogConstants.getAppLogPreferences(context).edit()
          .remove("device_id").remove("install_id").remove("clientudid").apply();
    }
  }

  /** Takes the device_id and install_id of a bundle handed over from another process. */
  public static synchronized void updateFromBundle(Bundle bundle) {
    Context context = sContext;
    if (context == null) {
      return;
    }
    SharedPreferences.Editor editor = AppLogConstants.getAppLogPreferences(context).edit();
    String did = bundle.getString("device_id");
    // A missing or empty value leaves both the field and the stored entry unchanged.
    if (!TextUtils.isEmpty(did)) {
      deviceId = did;
      editor.putString("device_id", did);
    }
    String iid = bundle.getString("install_id");
    if (!TextUtils.isEmpty(iid)) {
      installId = iid;
      editor.putString("install_id", iid);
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
