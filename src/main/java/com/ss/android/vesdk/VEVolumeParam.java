/*
 * Carries one volume value, which defaults to -1; nothing here checks its range.
 */
package com.ss.android.vesdk;

public class VEVolumeParam {

    public float volume = -1;
}
