// Stand-in for the native ANR capture of the "hera" crash NDK library (a native .so that is not served by
// Maven Central). Only the member the app calls; with no native library there is nothing to start.
package org.hera.crash.ndk;

public final class ANRCapture {
    public static volatile boolean initialized;

    private ANRCapture() {
    }

    public static void nativeInit() {
        initialized = true;
    }
}
