/*
 * Builds a CrashReport in a new folder named by the current time and process id under the crash
 * files folder. It writes the time and the current thread's name, and for a non-null throwable its
 * class name and full printed stack trace, through the report's writer.
 */
package app.storage;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Makes the report of one throwable, in a new folder under the crash files. */
public final class ErrorReportFactory {

    private ErrorReportFactory() {
    }

    public static CrashReport createReport(Context context, Throwable error) {
        long now = System.currentTimeMillis();
        // Passing false means the root folder is not created here.
        File root = StorageDirs.getOrCreateFilesDir(context, false);
        // The folder name is crash-, the time in milliseconds, a dash and the pid, so two
        // processes failing in the same millisecond get different folders.
        CrashReport report = new CrashReport(new File(root, "crash-" + now + '-' + android.os.Process.myPid()), now);
        CrashReport.ReportWriter writer = report.getWriter();
        writer.write("time", String.valueOf(now));
        writer.write("thread", Thread.currentThread().getName());
        if (error != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            error.printStackTrace(pw);
            pw.flush();
            writer.write("exception", error.getClass().getName());
            writer.write("stack", sw.toString());
        }
        return report;
    }
}
