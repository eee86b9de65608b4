// Stand-in for VESDK's TECapturePipeline (a camera frame consumer); only named as a type.
package com.ss.android.vesdk.frame;

public class TECapturePipeline {
}
