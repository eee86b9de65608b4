// Stand-in for com.google.android.flexbox.FlexWrap (flexbox for the support library; not served by
// any registry): whether items wrap onto new lines.
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
