/*
 * Resolves two folders under the app's files and cache directories. deleteStaleFiles removes
 * top-level report entries last modified more than STALE_MILLIS (7 days) ago, and clearLegacyFiles
 * empties the cache folder. Both delete through the recursive deleteTree.
 */
package app.storage;

import android.content.Context;

import java.io.File;

/** Folders of the crash handler: saved reports (files) and scratch space (cache). */
public final class StorageDirs {

    /** Reports older than this are deleted. */
    public static final long STALE_MILLIS = 7L * 24 * 3600 * 1000;

    private StorageDirs() {
    }

    public static File getOrCreateFilesDir(Context context, boolean create) {
        File dir = new File(context.getFilesDir(), "crash_reports");
        // Creation is optional, so callers that only read, like deleteStaleFiles, do not make the
        // folder just to list it.
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getOrCreateCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "crash_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void deleteStaleFiles(Context context) {
        File[] reports = getOrCreateFilesDir(context, false).listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, and then there
        // is nothing to delete.
        if (reports == null) {
            return;
        }
        long cutoff = System.currentTimeMillis() - STALE_MILLIS;
        for (File report : reports) {
            if (report.lastModified() < cutoff) {
                deleteTree(report);
            }
        }
    }

    public static void clearLegacyFiles(Context context) {
        File[] files = getOrCreateCacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                deleteTree(f);
            }
        }
    }

    public static void deleteTree(File file) {
        // Children go first because File.delete fails on a non-empty folder. For a plain file
        // listFiles returns null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
