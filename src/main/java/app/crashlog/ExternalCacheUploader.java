/*
 * On a crash, looks for a subdirectory under the app's external cache directory. If it exists, it
 * first calls a static String method found by reflection with a decoded argument. It then attaches
 * every child file to the crash context's files, logging one INFO line per file. A failure on one
 * file is swallowed so the remaining files are still attached.
 */
package app.crashlog;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

import app.codec.StringDecoder;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;

// Adds the files of a directory under the external cache to the crash report.
public class ExternalCacheUploader extends ExceptionHandler {
    public final Context context;

    public ExternalCacheUploader(Context context) {
        this.context = context;
    }

    /**
     * Looks up the class and public method by decoded names and invokes it statically with value;
     * any exception, such as a missing class or method, is ignored and the crash path continues.
     */
    public final void invokeStaticByName(String value) {
        try {
            Class<?> targetClass =
                    Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method targetMethod =
                    targetClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            String.class);
            targetMethod.setAccessible(true);
            targetMethod.invoke(null, value);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCrash(CrashContext crashContext, Thread crashedThread, Throwable exception) {
        // If getExternalCacheDir returns null, as it can without external storage, this line
        // throws before anything is attached.
        File dumpDir = new File(context.getExternalCacheDir().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (dumpDir.exists()) {
            invokeStaticByName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // listFiles returns null on an I/O error or when the path is not a directory, hence
            // the check.
            File[] childFiles = dumpDir.listFiles();
            if (childFiles != null) {
                for (File file : childFiles) {
                    try {
                        String fileName = file.getName();
                        // Names that do not start with one decoded string get another decoded
                        // string prepended before attaching.
                        if (!fileName.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            fileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName;
                        }
                        crashContext.files().addFile(fileName, file);
                        crashContext.log(StringDecoder.decode(new byte[]{}, new byte[]{}), CrashContext.Level.INFO);
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }
}
