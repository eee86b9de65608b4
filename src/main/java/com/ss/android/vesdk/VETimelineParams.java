/*
 * Describes timeline entries as parallel public arrays (speed, source and target index, enabled,
 * track, rotation); nothing here checks that their lengths match.
 */
package com.ss.android.vesdk;

public class VETimelineParams {

    public double[] speeds;
    public int[] sourceIndices;
    public int[] targetIndices;
    public boolean[] enabledFlags;
    public int[] trackIds;
    public ROTATE_DEGREE[] rotations;
}
