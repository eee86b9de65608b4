// Stand-in for VESDK's VETimeSpeedModel: one recorded segment's length (ms) and speed.
package com.ss.android.vesdk;

public class VETimeSpeedModel {
    private int duration;
    private float speed;

    public VETimeSpeedModel(int duration, float speed) {
        this.duration = duration;
        this.speed = speed;
    }

    public int getDuration() {
        return duration;
    }

    public float getSpeed() {
        return speed;
    }
}
