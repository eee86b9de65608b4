// Stand-in for VESDK's VEEnv: the SDK's working folders.
package com.ss.android.vesdk.runtime;

public class VEEnv {
    private String detectModelsDir;

    public String getDetectModelsDir() {
        return detectModelsDir;
    }
}
