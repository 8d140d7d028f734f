/*
 * Looks for signs of runtime hooking, or of the app running in a cloned or parallel environment.
 * The probes scan a file for hook markers, check the process uid, count installed packages with
 * this app's name, inspect the files directory path and call a class loaded by name. isHooked
 * chains them with short-circuit OR and logs the combined verdict. Each probe catches its own
 * exceptions and reports false when it cannot run.
 */
package app.guard.core.detect.checks;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import app.guard.core.detect.common.Logger;
import app.guard.core.detect.common.Signatures;
import app.codec.StringDecoder;

public class HookDetector {

    public final boolean hasFridaMaps() {
        BufferedReader reader = null;
        try {
            // Reads the decoded file line by line and returns true at the first line that contains
            // any Signatures.hookMarkers entry. An unreadable file lands in the catch and yields
            // false.
            reader = new BufferedReader(new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{})));
            String line;
            while ((line = reader.readLine()) != null) {
                for (String fridaLibName : Signatures.hookMarkers) {
                    if (line.contains(fridaLibName)) {
                        // Found a marker in the file
                        Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + fridaLibName);
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Closes the reader on the early return, on a normal finish and on an exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

    public final boolean hasAbnormalUid() {
        try {
            int uid = android.os.Process.myUid();
            // An Android uid is userId * 100000 + appId, so the quotient is the user id. For
            // example, uid 10123 gives 0 and passes, while 1010123 gives 10 and is flagged,
            // because the app runs under a non-primary user or profile.
            if (uid / 100000 != 0) {
                Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isHooked(Context context) {
        boolean result = hasSuspiciousDataDir(context) || hasDuplicatePackage(context) || hasAbnormalUid() || hasFridaMaps() || hasHookClass();
        Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        return result;
    }

    /**
     * 统计与本应用包名相同的已安装包数量
     */
    public final boolean hasDuplicatePackage(Context context) {
        if (context == null) {
            return false;
        }
        try {
            int count = 0;
            String myPackageName = context.getPackageName();
            // The app's own package normally appears once in the installed list, so a count of two
            // or more is flagged.
            for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
                if (myPackageName.equals(packageInfo.packageName)) {
                    count += 1;
                }
            }

            if (count > 1) {
                Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public final boolean hasSuspiciousDataDir(Context context) {
        try {
            // A null context throws here; the exception is caught and the result is false.
            String dataDir = context.getFilesDir().getPath();
            for (String fridaLibName : Signatures.hookMarkers) {
                if (dataDir.contains(fridaLibName)) {
                    // dir contains a marker
                    Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final boolean hasHookClass() {
        try {
            // Loads a class by decoded name, creates it through its no-arg constructor and calls a
            // decoded method with a decoded String. The class name of the returned object is then
            // compared with a decoded expected name, and a different name returns true. A missing
            // class or method, or a null return that makes getClass throw, is printed and gives
            // false.
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String resultClassName = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class)
                    .invoke(clazz.newInstance(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getClass().getName();
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(resultClassName)) {
                Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + resultClassName);
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
