// Stand-in for com.google.android.flexbox.FlexDirection (flexbox for the support library; not
// served by any registry): the main axis.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
