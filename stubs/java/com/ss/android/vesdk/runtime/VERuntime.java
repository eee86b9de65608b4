// Stand-in for VESDK's VERuntime: holds the SDK's environment.
package com.ss.android.vesdk.runtime;

public class VERuntime {
    private static final VERuntime instance = new VERuntime();
    private final VEEnv env = new VEEnv();

    public static VERuntime getInstance() {
        return instance;
    }

    public VEEnv getEnv() {
        return env;
    }
}
