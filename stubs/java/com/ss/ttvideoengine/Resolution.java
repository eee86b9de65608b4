// Stand-in for the TTVideoEngine player's Resolution (the stream quality to pick).
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh
}
