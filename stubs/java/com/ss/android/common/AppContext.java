// Stand-in for the analytics SDK interface com.ss.android.common.AppContext (not served by any
// registry): the app's identity as the SDK reads it.
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    Context a();

    /** App name. */
    String b();

    /** Version name. */
    String c();

    /** Channel. */
    String d();

    String e();

    /** Version code. */
    int f();

    /** Device id. */
    String g();

    int h();

    int i();

    /** App id. */
    int j();

    String k();

    long l();

    String m();

    String n();

    String o();
}
