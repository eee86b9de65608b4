/*
 * The smallest preview contract: report the preview size and attach a ConcurrentList of capture
 * pipelines, which returns an int.
 */
package com.ss.android.vesdk.camera;

import com.ss.android.vesdk.ConcurrentList;
import com.ss.android.vesdk.VESize;
import com.ss.android.vesdk.frame.TECapturePipeline;

public interface ICameraPreview {

    VESize getPreviewSize();

    int attachPipelines(ConcurrentList<TECapturePipeline> pipelines);
}
