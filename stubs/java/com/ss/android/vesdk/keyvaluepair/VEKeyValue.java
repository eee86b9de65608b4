// Stand-in for VESDK's VEKeyValue: the key/value pairs of a monitoring event.
package com.ss.android.vesdk.keyvaluepair;

import java.util.LinkedHashMap;
import java.util.Map;

public class VEKeyValue {
    private final Map<String, String> values = new LinkedHashMap<>();

    public VEKeyValue add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public VEKeyValue add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public VEKeyValue add(String key, float value) {
        return add(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
