// Stand-in for the Meishe editing SDK's NvsLiveWindow: the preview view a timeline is connected to.
// It draws nothing; it keeps the connected timeline.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NvsLiveWindow extends SurfaceView {
    NvsTimeline timeline;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
