/*
 * Provides a static front for device registration. init stores the application context and builds
 * one shared instance, whose constructor sets up the Huawei and Xiaomi OAID helpers, creates a
 * RegisterServiceController, hands it to RegistrationHeaderHelper and starts it. The identifier
 * getters read through that controller and return an empty string until the instance exists. Most
 * setters forward straight to static helpers and need no instance. The constructor reads
 * sAppContext and sActivityFlag, so init must set both before it builds the instance.
 */
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.base.HuaweiOaidManager;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.base.XiaomiOaidManager;
import com.ss.android.deviceregister.core.DeviceRegisterConfig;
import com.ss.android.deviceregister.core.RegisterServiceController;

import java.util.Map;
import java.util.UUID;

public class DeviceRegisterManager {
  /**
   * Passed to the controller through setUpdateListener; the overloads report a pair of change
   * flags, a new-user flag, or an install id and device id pair.
   */
  public interface OnDeviceConfigUpdateListener {
    void onConfigUpdated(boolean abchanged, boolean configChanged);

    void onConfigUpdated(boolean isNewUser);

    void onConfigUpdated(String iid, String did);
  }

  /**
   * Set by init before the instance is built, so isStarted can report true while construction is
   * still running.
   */
  private static volatile boolean sStarted = false;
  private static volatile DeviceRegisterManager sInstance;
  /**
   * Saved by init and read by the constructor, by startRegistration and by the preference branch
   * of addDeviceInfo.
   */
  private static Context sAppContext;
  /**
   * Latched to true when init receives an Activity, and copied into DeviceRegisterConfig only in
   * the constructor, so a later setActivityFlag call does not reach an instance that already
   * exists.
   */
  private static boolean sActivityFlag;
  private static boolean sConfigured;

  private final RegisterServiceController serviceController;
  private static volatile String TAG = "";
  private static final Object uuidLock = new Object();
  /**
   * Random id created on the first getUuid call; this class does not persist it, so a new process
   * gets a new value.
   */
  private static String uuid;

  public static boolean isStarted() {
    return sStarted;
  }

  /**
   * Throws IllegalArgumentException on a null context. Repeated calls each mark the manager
   * started and replace sAppContext, but only the first builds the instance, and an existing
   * instance never sees a newer context.
   */
  public static void init(Context context) throws IllegalArgumentException {
    if (context == null) throw new IllegalArgumentException("context = null");
    sStarted = true;
    if (context instanceof Activity) {
      sActivityFlag = true;
    }
    sAppContext = context.getApplicationContext();
    // Double-checked locking on the class with a volatile field, so concurrent init calls
    // construct the controller only once.
    if (sInstance == null) {
      synchronized (DeviceRegisterManager.class) {
        if (sInstance == null) {
          sInstance = new DeviceRegisterManager();
        }
      }
    }
    if (Logger.debug()) {
      Logger.d("DeviceRegisterManager", "DeviceRegister init, DeviceRegister : " + sInstance.toString() + ", process : " + android.os.Process.myPid());
    }
  }

  public static void setActivityFlag(boolean flag) {
    sActivityFlag = flag;
  }

  public static void setAppContext(AppContext appContext) {
    RegistrationHeaderHelper.setAppContext(appContext);
    NetUtil.setAppContext(appContext);
  }

  public static void setDebugEnabled(boolean enabled) {
    DeviceRegisterConfig.setDebugEnabled(enabled);
  }

  public static void setParamNames(String[] params) {
    DeviceRegisterConfig.setParamNames(params);
  }

  public static void bindAccount(Context context, Account account) {
    DeviceRegisterParameterFactory.bindAccount(context, account);
  }

  public static void updateFromBundle(Bundle appLog) {
    // A null or empty bundle is dropped here and never reaches the controller.
    if (appLog == null || appLog.size() <= 0) {
      return;
    }
    RegisterServiceController.updateFromBundle(appLog);
  }

  public static void addHeader(String param) {
    RegistrationHeaderHelper.addHeader(param);
  }

  public static void removeHeader(String param) {
    RegistrationHeaderHelper.removeHeader(param);
  }

  public static String getTag() {
    return TAG;
  }

  /**
   * Runs inside init after sAppContext and sActivityFlag are set. The config flag is copied and
   * the controller is registered with the header helper before start() is called.
   */
  private DeviceRegisterManager() {
    HuaweiOaidManager.init(sAppContext);
    XiaomiOaidManager.init(sAppContext);
    serviceController = new RegisterServiceController(sAppContext);
    DeviceRegisterConfig.setActivityFlag(sActivityFlag);
    RegistrationHeaderHelper.setServiceController(serviceController);
    serviceController.start();
  }

  /**
   * Returns the empty string, not null, before init has built the instance, and logs only when an
   * instance exists.
   */
  public static String getInstallId2() {
    String installId = "";
    if (sInstance != null) {
      installId = sInstance.serviceController.getInstallId();
      if (Logger.debug()) {
        Logger.d("DeviceRegisterManager", "getInstallId() called,return value : " + installId);
      }
    }
    return installId;
  }

  /**
   * Follows the same pattern as getInstallId2, but logs even when no instance exists; getOpenUdId2
   * and getClientUdid work the same way.
   */
  public static String getDeviceId2() {
    String deviceId = "";
    if (sInstance != null) {
      deviceId = sInstance.serviceController.getDeviceId();
    }
    if (Logger.debug()) {
      Logger.d("DeviceRegisterManager", "getDeviceId() called,return value : " + deviceId);
    }
    return deviceId;
  }

  public static String getOpenUdId2() {
    String openUdid = "";
    if (sInstance != null) {
      openUdid = sInstance.serviceController.getOpenUdid();
    }
    if (Logger.debug()) {
      Logger.d("DeviceRegisterManager", "getOpenUdId() called,return value : " + openUdid);
    }
    return openUdid;
  }

  public static String getClientUdid() {
    String clientUdid = "";
    if (sInstance != null) {
      clientUdid = sInstance.serviceController.getClientUdid();
    }
    if (Logger.debug()) {
      Logger.d("DeviceRegisterManager", "getClientUDID() called,return value : " + clientUdid);
    }
    return clientUdid;
  }

  public static void clearDeviceData() {
    RegisterServiceController.clearDeviceData();
  }

  public static void clearRegistration() {
    RegisterServiceController.clearDeviceData();
  }

  public static void setUpdateListener(OnDeviceConfigUpdateListener listener) {
    RegisterServiceController.setUpdateListener(listener);
  }

  /**
   * With an instance, each non-null getter value is written, so an empty string still overwrites
   * the key. Without an instance, this falls back only when sAppContext is set, copies only
   * non-empty saved values, and never adds clientudid.
   */
  public static void addDeviceInfo(Map<String, String> map) {
    // Reads the volatile field once, so both branch tests use the same snapshot.
    DeviceRegisterManager deviceRegisterManager = sInstance;
    if (map != null && deviceRegisterManager != null) {
      String openUdId = getOpenUdId2();
      if (openUdId != null) {
        map.put("openudid", openUdId);
      }
      String clientUdid = getClientUdid();
      if (clientUdid != null) {
        map.put("clientudid", clientUdid);
      }
      String installId = getInstallId2();
      if (installId != null) {
        map.put("install_id", installId);
      }
      String deviceId = getDeviceId2();
      if (deviceId != null) {
        map.put("device_id", deviceId);
      }
    } else if (map != null && deviceRegisterManager == null && sAppContext != null) {
      // Not initialized yet: fall back to the values persisted in preferences.
      SharedPreferences sp = sAppContext.getSharedPreferences(AppLogConstants.getSpName(), Context.MODE_PRIVATE);
      // device_id and install_id come from the main preference file, while openudid comes from a
      // separate file read below.
      String deviceId = sp.getString("device_id", "");
      if (!TextUtils.isEmpty(deviceId)) {
        map.put("device_id", deviceId);
      }
      String installId = sp.getString("install_id", "");
      if (!TextUtils.isEmpty(installId)) {
        map.put("install_id", installId);
      }
      String openUdid = sAppContext.getSharedPreferences(AppLogConstants.getOpenUdidSpName(), Context.MODE_PRIVATE).getString("openudid", null);
      if (!TextUtils.isEmpty(openUdid)) {
        map.put("openudid", openUdid);
      }
    }
  }

  public static boolean isParamsReady(Context context) {
    return DeviceRegisterParameterFactory.isParamsReady(context);
  }

  public static void setHeaderEnabled(boolean enabled) {
    RegistrationHeaderHelper.setHeaderEnabled(enabled);
  }

  public static void setAppLogEnabled(boolean enabled) {
    AppLogConstants.setAppLogEnabled(enabled);
  }

  public static boolean isConfigured() {
    return sConfigured;
  }

  public static void startRegistration() {
    // Passes sAppContext, which stays null until init has run.
    RegisterServiceController.startRegistration(sAppContext);
  }

  public static void setLogDepend(ILogDepend logDepend) {
    RegisterServiceController.setLogDepend(logDepend);
  }

  public static void updateDeviceInfo() {
    // Does nothing until init has built the instance.
    DeviceRegisterManager deviceRegisterManager = sInstance;
    if (deviceRegisterManager != null) {
      deviceRegisterManager.serviceController.updateDeviceInfo();
      if (Logger.debug()) {
        Logger.d("DeviceRegisterManager", "updateDeviceInfo call  device_register");
      }
    }
  }

  /**
   * Both checks use isEmpty, so a null or empty value is replaced. Once a value is set, every
   * later call in the process returns the same string.
   */
  public static String getUuid() {
    if (TextUtils.isEmpty(uuid)) {
      synchronized (uuidLock) {
        if (TextUtils.isEmpty(uuid)) {
          uuid = UUID.randomUUID().toString();
        }
      }
    }
    return uuid;
  }
}
