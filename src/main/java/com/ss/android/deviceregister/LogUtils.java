/*
 * Passes log messages to an optional ILogWriter, and only when a writer is set and logLevel is at
 * least 3; tag holds a shared default name.
 */
package com.ss.android.deviceregister;

public class LogUtils {
  public static String tag = "DeviceRegister";
  private static ILogWriter writer = null;
  private static int logLevel;

  public static void log(String tag, String msg) {
    log(tag, msg, null);
  }

  public static void log(String tag, String msg, Throwable tr) {
    if (writer != null && logLevel >= 3) {
      writer.write(tag, msg, tr);
    }
  }

  public static abstract interface ILogWriter {
    public abstract void write(String tag, String msg, Throwable tr);
  }
}
