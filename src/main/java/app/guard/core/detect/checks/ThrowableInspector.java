/*
 * Inspects the current process for hook traces in three ways: a class lookup through the system
 * class loader, the stack trace of the Throwable passed to the constructor, and the process memory
 * map read by pid. hasHookTrace short-circuits over the three, so the map file is read only when
 * both earlier checks report false. The stack check reads only the stored Throwable, so its result
 * depends on where the caller created it.
 */
package app.guard.core.detect.checks;

import androidx.annotation.UiThread;

import app.guard.core.detect.EncodedNames;
import app.guard.core.detect.common.Logger;
import app.guard.core.device.ByteStringLookup;
import app.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ThrowableInspector {
    public final Throwable throwable;

    public ThrowableInspector(Throwable throwable) {
        this.throwable = throwable;
    }

    public boolean hasHookTrace() {
        return hasHookClassLoaded() || hasXposedStackTrace() || hasFridaMapEntries();
    }

    public final boolean hasHookClassLoaded() {
        try {
            // Returns true only when loadClass throws something other than ClassNotFoundException;
            // a successful load and a missing class both give false.
            ClassLoader.getSystemClassLoader().loadClass(ByteStringLookup.decodeString(EncodedNames.hookClassName));
        } catch (Exception exception) {
            if (!(exception instanceof ClassNotFoundException)) {
                return true;
            }
        }
        return false;
    }

    @UiThread
    public final boolean hasXposedStackTrace() {
        boolean hasHookInfo = false;
        boolean hasXposedBrige = false;
        boolean isEndWithXposedBrige = false;
        try {
            // A null throwable throws here and the exception is printed. All flags then stay
            // false, so the rule at the end returns true.
            final StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (stackTrace != null) {
                int index = 0;
                for (final StackTraceElement element : stackTrace) {
                    final String className = element.toString();
                    if (className.contains(ByteStringLookup.decodeString(EncodedNames.hookStackMarker))) {
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        hasHookInfo = true;
                    }
                    if (className.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        hasXposedBrige = true;

                        int length = stackTrace.length;
                        // The flag is set only when the matching frame is the last element; for
                        // example, with 8 frames the match must be at index 7.
                        if (length - 1 == index) {
                            isEndWithXposedBrige = true;
                        }
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + (hasHookInfo ? 1 : 0) + StringDecoder.decode(new byte[]{}, new byte[]{}) + hasXposedBrige + StringDecoder.decode(new byte[]{}, new byte[]{}) + isEndWithXposedBrige);
        // 命中标记，或特征帧缺失、不在栈底，均视为异常
        return hasHookInfo || !hasXposedBrige || !isEndWithXposedBrige;
    }

    public boolean hasFridaMapEntries() {

        Set<String> fridaSoList = new HashSet<>();

        try {
            // The path is built from a decoded prefix, this process's pid and a decoded suffix.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    android.os.Process.myPid() +
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A line is kept when it ends with either decoded suffix and, lowercased with
                // Locale.ROOT so case is ignored, contains the decoded token. A read error leaves
                // the set as collected so far.
                if ((line.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                        line.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) &&
                                line.toLowerCase(Locale.ROOT).contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    fridaSoList.add(line);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return !fridaSoList.isEmpty();
    }
}
