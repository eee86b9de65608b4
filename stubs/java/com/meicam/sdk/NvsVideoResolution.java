// Stand-in for the Meishe editing SDK's NvsVideoResolution (a timeline's picture size).
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
