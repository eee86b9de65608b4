// Stand-in for VESDK's VERenderView: the view a recorder previews into.
package com.ss.android.vesdk.render;

import android.view.View;

public abstract class VERenderView {
    public abstract View getView();
}
