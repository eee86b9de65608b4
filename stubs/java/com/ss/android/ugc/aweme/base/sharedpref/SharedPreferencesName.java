// Stand-in for the aweme annotation com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesName
// (not served by any registry); read by SharedPreferencesAnnotatedManager.
package com.ss.android.ugc.aweme.base.sharedpref;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SharedPreferencesName {
    String value();
}
