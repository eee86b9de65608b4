// Stand-in for the vendor host selector com.ss.android.linkselector.LinkSelector (not served by
// any registry). Plain stand-in: no probing; requests keep the hosts they name.
package com.ss.android.linkselector;

import android.content.Context;

public class LinkSelector {
    public static void a(Context context) {
    }
}
