/*
 * Answers isI18n with true on every call, because both compared literals match.
 */
package com.ss.android.deviceregister;

public class I18nController {
  public static boolean isI18n() {
    return "global".equals("global");
  }
}
