// Stand-in for the Fabric SDK entry point io.fabric.sdk.android.Fabric (not served by any
// registry). Plain stand-in: with() only marks the SDK initialized; no kit runs.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric instance;
    final Object[] kits;
    final boolean debuggable;

    Fabric(Object[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        if (instance == null) {
            instance = fabric;
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static class Builder {
        private Object[] kits = new Object[0];
        private boolean debuggable;

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
