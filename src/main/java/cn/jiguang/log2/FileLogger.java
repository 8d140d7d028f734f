/*
 * Writes log lines to a text file under the app's internal files directory, and can wipe that
 * directory. writeLog splits a message into lines and stamps each one with a shared time, the
 * process name and caller labels. appendLine hands each finished line to ExecutorManager. The
 * queued task takes the shared lock, finds a Context, creates the folder and file if they are
 * missing, and appends the line. clearLogDir takes the same lock, so a wipe and an append never
 * overlap.
 */
package cn.jiguang.log2;

import android.content.Context;
import android.util.Log;

import cn.jiguang.internal.JConstants;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.util2.FileUtils;
import cn.jiguang.util2.PackageUtils;
import cn.jiguang.util2.ReflectHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.codec.StringDecoder;

public final class FileLogger {
    public static String logDir = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String logFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);
    /**
     * Guards every file and directory operation in this class; getLock hands it to the queued
     * append task.
     */
    public static final Object lock = new Object();

    public static void clearLogDir() {
        Context context;
        try {
            synchronized (lock) {
                // The Context comes from JConstants first and falls back to
                // ReflectHelper.getApplication; with neither, nothing is deleted.
                context = JConstants.getAppContext(null);
                if (context == null) {
                    context = ReflectHelper.getApplication();
                }
                if (context == null) {
                    return;
                }
                String logPath = context.getFilesDir() + File.separator + logDir + File.separator;
                File dir = new File(logPath);
                if (!dir.exists()) {
                    dir.delete();
                    return;
                }
                // listFiles returns null when the path is not a readable directory, and only
                // direct children are deleted. File.delete returns false rather than throwing on a
                // non-empty subdirectory, so that entry, and then the directory itself, stay in
                // place.
                if (dir.listFiles() != null) {
                    for (File file : dir.listFiles()) {
                        file.delete();
                    }
                }
                dir.delete();
            }
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    /**
     * Despite its name, dateTime is the complete formatted line. The call only queues work and
     * returns at once, so the write happens later on an executor thread. Failures there are
     * reported only through Logger.warnRelease2.
     */
    public static void appendLine(String dateTime) {
        try {
            ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (FileLogger.getLock()) {
                            Context context = JConstants.getAppContext(null);
                            if (context == null) {
                                context = ReflectHelper.getApplication();
                            }
                            if (context == null) {
                                return;
                            }
                            // The path is filesDir/logDir/logFileName, rebuilt on each run, so new
                            // values in the static names apply to later writes.
                            String logPath = context.getFilesDir() + File.separator + FileLogger.logDir + File.separator;
                            File logFile = new File(logPath + FileLogger.logFileName);
                            if (!logFile.getParentFile().exists()) {
                                logFile.getParentFile().mkdirs();
                            }
                            if (!logFile.exists()) {
                                // Creating the file logs through Logger.verbose, which goes back
                                // through LogCore and, when SdkBootstrap.configApplied is set,
                                // queues another appendLine. That task runs only after this write
                                // releases the lock.
                                logFile.createNewFile();
                                Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + logFile.getName());
                            }
                            // The newline is added here so each queued entry ends its own line in
                            // the file.
                            FileUtils.appendText(logFile, dateTime + "\n");
                        }
                    } catch (Throwable th2) {
                        Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th2.getMessage());
                    }
                }
            });
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    /**
     * A null or blank userTag falls back to a default label, and a null info writes nothing.
     * Example: info "a\nb" gives two appendLine calls that share one timestamp and prefix, ending
     * in "a" and "b".
     */
    public static void writeLog(String logPrefix, String callMethodName, String userTag, String info, Throwable throwable) {
        String userTag2;
        if (userTag != null && !userTag.trim().equals("")) {
            userTag2 = userTag;
        } else {
            userTag2 = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (info == null) {
            return;
        }
        try {
            Date now = new Date();
            String time = dateFormat.format(now);
            StringReader sr = new StringReader(info);
            BufferedReader br = new BufferedReader(sr, 256);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{}) + userTag2 + StringDecoder.decode(new byte[]{}, new byte[]{});
            // The process name is looked up once per call and reused for every line of the
            // message.
            String processName = PackageUtils.getProcessName(ReflectHelper.getApplication());
            try {
                for (String str = br.readLine(); str != null; str = br.readLine()) {
                    appendLine(time + " " + processName + " " + logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + callMethodName + StringDecoder.decode(new byte[]{}, new byte[]{}) + " " + className + str);
                }
            } catch (IOException e) {
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            }
            // The stack trace goes out as one entry, embedded newlines included, and carries only
            // the time and logPrefix.
            if (throwable != null) {
                StringWriter sw = new StringWriter();
                throwable.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                appendLine(time + " " + logPrefix + stackTrace);
            }
        } catch (Throwable th) {
            // Failures go straight to android.util.Log instead of Logger, so reporting them does
            // not route back into this file writer.
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    public static Object getLock() {
        return lock;
    }
}
