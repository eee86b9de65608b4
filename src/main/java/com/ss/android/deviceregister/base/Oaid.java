/*
 * Obtains an OAID from one of two managers and keeps it in a static map. loadOaidMap, meant for a
 * worker thread, asks getXiaomiOaid first and falls back to getHuaweiOaid only when that yields
 * null. Each helper returns its manager's cached value, or else issues an asynchronous request and
 * blocks on a latch for up to 100 ms while a listener fills an ObjHolder. A successful load
 * replaces oaidCache as a whole, and getOaid then reads the "id" entry from it.
 */
package com.ss.android.deviceregister.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.ss.android.deviceregister.base.HuaweiOaidManager.HuaweiOaid;
import com.ss.android.deviceregister.base.XiaomiOaidManager.XiaomiOaid;
import com.ss.android.deviceregister.base.XiaomiOaidManager.XiaomiOaidModel;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Oaid {

  /**
   * Null until the first load that yields a map; each later successful load swaps in a new map
   * rather than editing this one.
   */
  private static Map<String, String> oaidCache;

  @Nullable
  @WorkerThread
  static Map<String, String> loadOaidMap(Context context) {
    Map<String, String> oaidMap = null;
    // The second source is consulted only when this returns null, so where both are supported the
    // first one's map wins.
    XiaomiOaidManager.XiaomiOaidModel oaid = getXiaomiOaid(context);
    if (oaid != null) {
      oaidMap = oaid.toMap();
    } else {
      HuaweiOaid huaweiOaid = getHuaweiOaid(context);
      if (huaweiOaid != null) {
        oaidMap = huaweiOaid.toMap();
      }
    }

    // When both sources return null, the previous cache is kept and null is returned.
    if (oaidMap != null) {
      Set<Map.Entry<String, String>> entries = oaidMap.entrySet();
      // ConcurrentHashMap rejects null keys and values, hence the filter below; the caller still
      // gets the unfiltered oaidMap back.
      ConcurrentHashMap<String, String> temp = new ConcurrentHashMap<>();
      for (Map.Entry<String, String> entry : entries) {
        if (entry != null && entry.getKey() != null && entry.getValue() != null) {
          temp.put(entry.getKey(), entry.getValue());
        }
      }
      oaidCache = temp;
    }

    return oaidMap;
  }

  @Nullable
  @WorkerThread
  public static String getOaid() {
    // Null until loadOaidMap has stored a map that contains "id".
    return oaidCache != null && oaidCache.containsKey("id")
        ? oaidCache.get("id")
        : null;
  }

  public static boolean isOaidSupported(Context context) {
    // True if either source reports support; no ID is requested here.
    return XiaomiOaid.isSupported() || HuaweiOaidManager.isSupported(context);
  }


  //===============华为oaid start===========
  /**
   * 从华为获取 OAID，可能获取不到
   */
  @Nullable
  @WorkerThread
  private static HuaweiOaid getHuaweiOaid(Context context) {
    Log.d("Oaid", "getHuaweiOaid: ");
    HuaweiOaid m = null;
    if (context != null && HuaweiOaidManager.isSupported(context)) {
      HuaweiOaidManager huaweiOaidManager = HuaweiOaidManager.getInstance(context);
      HuaweiOaid cachedDeviceIds = huaweiOaidManager.getCachedOaid();
      // A cached result skips both the request and the wait.
      if (cachedDeviceIds != null) {
        Log.d("Oaid", "getHuaweiOaid: return cache=" + cachedDeviceIds.describe());
        return cachedDeviceIds;
      }
      CountDownLatch countDownLatch = new CountDownLatch(1);
      ObjHolder<HuaweiOaid> objHolder = new ObjHolder<>();

      // The listener may run on another thread; it stores the result and then releases the latch.
      huaweiOaidManager.requestOaid(new HwOaidListener(objHolder, countDownLatch));

      try {
        // Waits at most 100 ms and ignores whether the latch opened; a result delivered later
        // lands in the holder but this call has already returned null.
        countDownLatch.await(100, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        // After an interrupt, whatever the holder holds, possibly null, is returned.
        e.printStackTrace();
      }
      Log.d("Oaid", "getHuaweiOaid: return waited=" + (objHolder.value != null
          ? objHolder.value.describe() : null));
      return objHolder.value;
    }
    return m;
  }

  /**
   * The write to holder happens before countDown, so a thread released by the latch sees the
   * stored value.
   */
  private static class HwOaidListener implements OaidListener<HuaweiOaid> {

    private final ObjHolder<HuaweiOaid> holder;
    private final CountDownLatch latch;

    HwOaidListener(ObjHolder<HuaweiOaid> holder, CountDownLatch latch) {
      this.holder = holder;
      this.latch = latch;
    }

    @Override
    public void onResult(HuaweiOaid oaid) {
      holder.value = oaid;
      latch.countDown();
    }
  }
  //===============华为oaid end=============

  //===============小米oaid start===========

  /**
   * 必须在子线程运行
   */
  @Nullable
  @WorkerThread
  private static XiaomiOaidModel getXiaomiOaid(Context context) {
    Log.d("Oaid", "getXmOaid: ");
    XiaomiOaidModel m = null;
    if (context != null && XiaomiOaid.isSupported()) {
      XiaomiOaidManager xiaomiOaidManager = XiaomiOaidManager.getInstance(context);
      XiaomiOaidModel cachedDeviceIds = xiaomiOaidManager.getCachedOaid();
      if (cachedDeviceIds != null) {
        Log.d("Oaid", "getXmOaid: return cache=" + cachedDeviceIds.describe());
        return cachedDeviceIds;
      }
      final CountDownLatch countDownLatch = new CountDownLatch(1);
      final ObjHolder<XiaomiOaidModel> objHolder = new ObjHolder<>();
      // Same cache-then-wait flow as getHuaweiOaid, with the same 100 ms limit.
      xiaomiOaidManager.requestOaid(new XmOaidListener(objHolder, countDownLatch));
      try {
        countDownLatch.await(100, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      Log.d("Oaid", "getHuaweiOaid: return waited=" + (objHolder.value != null
          ? objHolder.value.describe() : null));
      return objHolder.value;
    }
    return m;
  }

  private static class XmOaidListener implements OaidListener<XiaomiOaidManager.XiaomiOaidModel> {

    private final ObjHolder<XiaomiOaidManager.XiaomiOaidModel> holder;
    private final CountDownLatch latch;

    XmOaidListener(ObjHolder<XiaomiOaidManager.XiaomiOaidModel> holder, CountDownLatch latch) {
      this.holder = holder;
      this.latch = latch;
    }

    @Override
    public void onResult(XiaomiOaidManager.XiaomiOaidModel oaid) {
      holder.value = oaid;
      latch.countDown();
    }
  }
  //===============小米oaid end=============

  interface OaidListener<T> {

    void onResult(T oaid);
  }


  static boolean isPackageInstalled(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    boolean installed;
    try {
      PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
      installed = pi != null;
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }
    return installed;
  }

  static long parseLongOrDefault(String s, long defaultValue) {
    try {
      // "42" gives 42; "abc", null, or an out-of-range "99999999999999999999" throw
      // NumberFormatException, so the trace is printed and defaultValue is returned unchanged.
      defaultValue = Long.parseLong(s);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return defaultValue;
  }

  static int parseIntOrDefault(String s, int defaultValue) {
    try {
      // "3000000000" exceeds the int range, so it also falls back to defaultValue.
      defaultValue = Integer.parseInt(s);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return defaultValue;
  }
}
