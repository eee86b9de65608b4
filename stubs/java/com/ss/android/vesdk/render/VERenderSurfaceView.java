// Stand-in for VESDK's VERenderSurfaceView: a render view over a SurfaceView.
package com.ss.android.vesdk.render;

import android.view.SurfaceView;
import android.view.View;

public class VERenderSurfaceView extends VERenderView {
    private final SurfaceView surfaceView;

    public VERenderSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public View getView() {
        return surfaceView;
    }
}
