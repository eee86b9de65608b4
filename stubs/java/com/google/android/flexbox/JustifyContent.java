// Stand-in for com.google.android.flexbox.JustifyContent (flexbox for the support library; not
// served by any registry): where items sit along a line.
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
}
