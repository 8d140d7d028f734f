/*
 * install stores the application in the config and initialises CrashHandler, and on API level 23
 * or lower also starts native ANR capture. enable installs the handler as a separate step, and
 * reportThrowable forwards a throwable to CrashHandler.
 */
package hs.ob.crash;

import android.app.Application;
import android.os.Build;

import app.storage.CrashHandler;

import org.hera.crash.ndk.ANRCapture;

/**
 * Entry points for installing the crash handler and reporting throwables to it.
 */
public final class CrashBridge {

    public static void install(Application application, InitConfig config) {
        config.setApplication(application);
        CrashHandler.initIfNeeded(config);
        if (Build.VERSION.SDK_INT <= 23) {
            ANRCapture.nativeInit();
        }
    }

    public static void enable() {
        CrashHandler.installHandler();
    }

    public static void reportThrowable(Throwable throwable) {
        CrashHandler.reportThrowable(throwable);
    }

}
