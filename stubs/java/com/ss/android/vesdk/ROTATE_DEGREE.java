// Stand-in for VESDK's ROTATE_DEGREE (the rotation of a clip); only named as a type.
package com.ss.android.vesdk;

public enum ROTATE_DEGREE {
    ROTATE_NONE, ROTATE_90, ROTATE_180, ROTATE_270
}
