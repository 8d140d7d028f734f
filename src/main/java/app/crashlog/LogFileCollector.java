/*
 * Tries a fixed log file first, scanning it line by line into a new crash-context file and marking
 * the crash handled if any section matched. If nothing matched, the output file is deleted. Only
 * then does it fall back to attaching files from a directory whose names contain the package name.
 */
package app.crashlog;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;

import app.codec.StringDecoder;
import app.util.AppUtils;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;

// Copies the section of a log file that mentions this package into the crash report; otherwise
// attaches the files of a log directory whose names contain the package name.
public class LogFileCollector extends ExceptionHandler {
    public Context context;

    public LogFileCollector(Context context) {
        this.context = context;
    }

    /**
     * Returns false for null, otherwise whether the name starts with a decoded prefix.
     */
    public static boolean hasKnownPrefix(String name) {
        return name != null && name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCrash(CrashContext crashContext, Thread crashedThread, Throwable exception) {
        String packageName = context.getPackageName();
        // Only set when a section matching this package is found, and decides whether the
        // directory fallback runs.
        boolean handled = false;
        File logFile = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (logFile.exists()) {
            BufferedReader br = null;
            FileWriter fw = null;
            try {
                String fname = StringDecoder.decode(new byte[]{}, new byte[]{});
                // Created before reading starts, so it exists even when no section matches; the
                // delete after the loop removes it in that case.
                File efile = crashContext.files().createFile(fname);
                crashContext.log(StringDecoder.decode(new byte[]{}, new byte[]{}), CrashContext.Level.INFO);
                br = new BufferedReader(new FileReader(logFile));
                // last holds the previous line, so writing runs one line behind the reader.
                String l, last = "";
                boolean startWrite = false, flag = false;
                fw = new FileWriter(efile);
                while ((l = br.readLine()) != null) {
                    // A section opens on a line with the start marker and the package name. Lines
                    // A, S, B, E, with S opening and E holding the end marker, write A at S, S at
                    // B, then B and E at E, giving A, S, B, E. After E, writing stops, and a later
                    // matching line can open a new section.
                    if (!startWrite && l.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (l.contains(packageName)) {
                            startWrite = true;
                            flag = true;
                            handled = true;
                        }
                    }
                    if (startWrite) {
                        fw.write(last + "\n");
                    }
                    if (startWrite && l.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        fw.write(l + "\n");
                        startWrite = false;
                    }
                    last = l;
                }
                fw.flush();
                AppUtils.close(fw);
                AppUtils.close(br);
                // flag and handled are set together, so the file is deleted exactly when no
                // section matched.
                if (!flag && efile.exists()) {
                    efile.delete();
                }
            } catch (Throwable t) {
            }
        }
        // A matched section in the log file means the directory files are not attached.
        if (handled) {
            return;
        }
        File logFileDir = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (logFileDir.exists()) {
            File[] fileList = logFileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.contains(packageName)) {
                        return true;
                    }
                    return false;
                }
            });
            if (fileList != null) {
                for (File file : fileList) {
                    try {
                        String fileName = file.getName();
                        // Names not starting with one decoded string get another decoded string
                        // prepended.
                        if (!fileName.startsWith(StringDecoder.decode(new byte[]{41, -52, 60, -35, 56, -51}, new byte[]{93, -66}))) {
                            fileName = StringDecoder.decode(new byte[]{17, 36, 4, 53, 0, 37, 58}, new byte[]{}) + fileName;
                        }
                        // Each file has its own try, so one failing file does not stop the rest.
                        crashContext.files().addFile(fileName, file);
                        crashContext.log(StringDecoder.decode(new byte[]{39, -113, 50, -98, 54, -114}, new byte[]{}), CrashContext.Level.INFO);
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }
}
