/*
 * Supplies the Google advertising id and caches it for the process. A lookup asks HardwareUtils
 * for a fresh id and falls back to the value stored under google_aid when none comes back. A fresh
 * id is written only when it differs from the stored one.
 */
package com.ss.android.deviceregister;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.utils.HardwareUtils;

public class GaidGetter
{
  private static volatile String cachedGaid;
  
  public static String getGaid(Context context)
  {
    // An empty result is cached as well, so the next call retries the lookup instead of returning
    // early.
    if (StringUtils.isEmpty(cachedGaid)) {
      synchronized (GaidGetter.class)
      {
        if (!StringUtils.isEmpty(cachedGaid)) {
          return cachedGaid;
        }
        String gaid = HardwareUtils.getGoogleAdvertisingId(context);
        if (StringUtils.isEmpty(gaid))
        {
          gaid = AppLogConstants.getAppLogPreferences(context).getString("google_aid", null);
        }
        else if (!TextUtils.equals(AppLogConstants.getAppLogPreferences(context).getString("google_aid", null), gaid))
        {
          saveGaid(context, gaid);
        }
        cachedGaid = gaid;
      }
    }
    return cachedGaid;
  }
  
  /**
   * Skips an empty id or a null context; apply() writes without blocking the caller.
   */
  private static void saveGaid(Context context, String gaid)
  {
    if (!StringUtils.isEmpty(gaid))
    {
      if (context == null) {
        return;
      }
      AppLogConstants.getAppLogPreferences(context).edit().putString("google_aid", gaid).apply();
    }
  }
}
