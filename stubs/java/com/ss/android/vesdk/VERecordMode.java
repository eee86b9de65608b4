// Stand-in for VESDK's VERecordMode (plain, duet or reaction recording).
package com.ss.android.vesdk;

public enum VERecordMode {
    DEFAULT, DUET, REACTION
}
