// Stand-in for the aweme annotation com.ss.android.ugc.aweme.base.api.Required (not served by any
// registry): marks a response field the server must send.
package com.ss.android.ugc.aweme.base.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
