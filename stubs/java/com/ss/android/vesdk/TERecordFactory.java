// Stand-in for VESDK's TERecordFactory: makes the recorder engine behind VERecorder.
package com.ss.android.vesdk;

import android.content.Context;

import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VERecorderResManager;

public class TERecordFactory {
    public static TERecorderBase createRecorder(Context context, VERecorderResManager resManager, VERenderView renderView) {
        return new TERecorderBase(context, resManager, renderView);
    }
}
