package com.ss.android.deviceregister;

public final class R {
  public static final class string {
    public static final int app_name = 2131689548;
    public static final int hours_ago = 2131689712;
    public static final int just_now = 2131689726;
    public static final int key_external_derectory_device_parameter = 2131689727;
    public static final int minutes_ago = 2131689795;
  }
}
