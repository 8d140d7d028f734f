/*
 * Adds memory data to a crash report: used and maximum Java heap, written as scaled sizes. On an
 * OutOfMemoryError it also writes a heap dump into a report file, but only when free space on the
 * data partition exceeds used heap plus 100 MiB, and then logs an error. The static helpers
 * measure free storage, format byte counts with at most two 1024-step units, and compare a value
 * against a decoded constant.
 */
package app.crashlog;

import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import app.codec.StringDecoder;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;

import java.io.IOException;

public class MemoryInfoCollector extends ExceptionHandler {

    /**
     * API 18 added the long-returning StatFs getters. Below that, both ints are widened before
     * multiplying so the product cannot overflow int: 4096-byte blocks times 1,000,000 blocks is
     * 4,096,000,000.
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Build.VERSION.SDK_INT >= 18 ?
                stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
                : (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

    /**
     * Uses integer division, so results truncate. 512 stays "512" with no suffix; 1536 becomes 1
     * plus the first suffix; 3,000,000 becomes 2929, then 2 plus the second suffix. There is no
     * third unit, so 5 GiB shows as 5120 with the second suffix.
     */
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024L) {
            suffix = StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            size /= 1024L;
            if (size >= 1024L) {
                suffix = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                size /= 1024L;
            }
        }
        StringBuilder builder = new StringBuilder(Long.toString(size));
        if (suffix != null) {
            builder.append(suffix);
        }
        return builder.toString();
    }

    /**
     * A null value gives false, since equals(null) is false.
     */
    public static boolean isUnknown(String value) {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ).equals(value);
    }


    @Override
    public void onCrash(CrashContext crashContext, Thread thread, Throwable throwable) {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total minus free of the current Java heap; maxMemory is the most the heap
        // may grow to.
        long usedBytes = runtime.totalMemory() - runtime.freeMemory();
        long maxBytes = runtime.maxMemory();

        crashContext.getWriter().write(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                formatSize(usedBytes)
        );
        crashContext.getWriter().write(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                formatSize(maxBytes)
        );

        try {
            long availableBytes =
                    getAvailableStorage();
            // Dump the heap on OOM only when the free storage leaves room for the dump file
            boolean isOomWithMemory =
                    (throwable instanceof OutOfMemoryError) && availableBytes > usedBytes + 100L * 1024L * 1024L;
            if (isOomWithMemory) {
                // The dump file is created through the context's file store, so it goes out with
                // the report; the error log entry follows only after a successful dump.
                Debug.dumpHprofData(crashContext.files().createFile(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )
                ).getAbsolutePath());
                crashContext.log(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        CrashContext.Level.ERROR
                );
            }
        } catch (IOException ignored) {
        }
    }
}
