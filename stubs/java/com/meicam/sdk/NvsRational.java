// Stand-in for the Meishe editing SDK's NvsRational (a fraction such as a frame rate).
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
