/*
 * Replaces a file in the app's file-stream directory with the given string. Any exception is
 * swallowed, so callers never learn whether the write succeeded.
 */
package app.storage.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Writes strings to app-private files, replacing any existing file.
 */
public final class FileStore {
    private FileStore() {
    }

    public static final FileStore INSTANCE = new FileStore();

    public final void writeFile(Context context, String cachedAttribution, String type) {
        OutputStreamWriter writer = null;
        try {
            File file = context.getFileStreamPath(type);
            if (file.exists()) {
                // The old file is deleted before writing, so a write that later fails can leave
                // the file missing or partly written.
                file.delete();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file));
            writer.write(cachedAttribution);
        } catch (Exception unused) {
        } finally {
            // Closing also flushes buffered text; close errors are ignored, like write errors.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
