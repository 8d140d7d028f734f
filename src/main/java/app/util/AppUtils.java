/*
 * Gathers device and process facts for crash reports and provides small file helpers.
 * getProcessName caches its answer in a volatile field. writeFile and getFileChecksum route every
 * stream through close, which swallows close errors. toHexString can print the bytes that
 * getSignatureBytes returns.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

/** Small helpers of the crash handler: process name, build text, files, signatures. */
public final class AppUtils {

    /** How a report came about. */
    public enum FileKind { UNCAUGHT, INTERNAL, DEFERRED }

    /**
     * Stays null until a lookup succeeds; a failed lookup stores null, so the next call tries
     * again.
     */
    public static volatile String processName;

    private AppUtils() {
    }

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and up the platform gives the name directly; older devices fall back to
            // reading the process's cmdline file.
            name = Application.getProcessName();
        }
        if (name == null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"));
                String line = reader.readLine();
                if (line != null) {
                    name = line.trim();
                    // cmdline separates arguments with NUL bytes, so only the text before the
                    // first NUL is the process name.
                    int zero = name.indexOf('\0');
                    if (zero >= 0) {
                        name = name.substring(0, zero);
                    }
                }
            } catch (Throwable ignored) {
            } finally {
                close(reader);
            }
        }
        processName = name;
        return name;
    }

    /** The name under which a report is filed: version and kind. */
    public static String getAppName(String version, FileKind kind) {
        // For example, version "2.1" with DEFERRED gives "2.1-deferred", and a null version gives
        // "unknown-deferred".
        return (version == null ? "unknown" : version) + '-' + kind.name().toLowerCase();
    }

    public static String getBuildInfo() {
        return Build.BRAND + '/' + Build.MODEL + '/' + Build.VERSION.RELEASE + '(' + Build.VERSION.SDK_INT + ")/" + Build.FINGERPRINT;
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void writeFile(byte[] bytes, File file) throws java.io.IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            // A failure during the write still propagates; only a failure while closing is
            // dropped.
            close(out);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static long getFileChecksum(File file) {
        CRC32 crc = new CRC32();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                crc.update(buf, 0, n);
            }
            return crc.getValue();
        } catch (Throwable t) {
            // -1 cannot collide with a real CRC32 value, which lies between 0 and 2^32-1, so it
            // marks a file that could not be read.
            return -1L;
        } finally {
            close(in);
        }
    }

    /** The bytes of all signing certificates, one after the other. */
    public static byte[] getSignatureBytes(Signature[] signatures) {
        if (signatures == null) {
            return new byte[0];
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Signature signature : signatures) {
            byte[] b = signature.toByteArray();
            out.write(b, 0, b.length);
        }
        try {
            // Returns the 32-byte SHA-256 digest of all certificates concatenated in array order.
            // If SHA-256 is unavailable, the raw concatenation comes back instead; a null array
            // gives an empty array.
            return java.security.MessageDigest.getInstance("SHA-256").digest(out.toByteArray());
        } catch (Throwable t) {
            return out.toByteArray();
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, high nibble first; masking with 15
            // undoes sign extension. For example, (byte)0xAF shifts to -6, masks to 10, and prints
            // as "af".
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}
