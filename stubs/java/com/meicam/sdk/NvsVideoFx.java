// Stand-in for the Meishe editing SDK's NvsVideoFx: an effect attached to a clip, keeping its name
// and the parameters set on it.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsVideoFx {
    public static final int VIDEOFX_TYPE_BUILTIN = 0;
    public static final int VIDEOFX_TYPE_PACKAGE = 1;

    private final int type;
    private final String name;
    private float filterIntensity = 1f;
    final Map<String, Double> floatValues = new HashMap<>();

    NvsVideoFx(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getVideoFxType() {
        return type;
    }

    /** The built-in effect's name; empty for a packaged effect. */
    public String getBuiltinVideoFxName() {
        return type == VIDEOFX_TYPE_BUILTIN ? name : "";
    }

    public void setFilterIntensity(float intensity) {
        this.filterIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public void setFloatVal(String fxParam, double val) {
        floatValues.put(fxParam, val);
    }
}
