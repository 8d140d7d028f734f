/*
 * Builds the crash report: on a crash, onCrash writes a long series of keyed entries to the
 * context's report writer. These cover the package, app description, data directory, time zone,
 * build info, stored preferences, Android ID, stack trace, extra info, process name, installer,
 * version code, signing data and APK checksum. It then calls the device, app-version and runtime
 * collectors. Alongside, a StringBuilder gathers a short summary that is only logged at error
 * level at the end. Many steps sit in their own try block, so a failure there drops just those
 * entries and later ones are still written.
 */
package app.crashlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.codec.StringDecoder;
import app.storage.CrashHandler;
import app.storage.PrefsHelper;
import app.util.AppUtils;
import cn.jiguang.device.DeviceInfo2;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;
import hs.ob.crash.InitConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TimeZone;

/**
 * Reads the context and appInfo fields set once in the constructor; both are used throughout
 * onCrash and the collectors, so they must not be null when a crash is handled.
 */
public class CrashReportBuilder extends ExceptionHandler {

    /**
     * Report key shared by the normal stack-trace entry and the fallback entry written when
     * building the trace fails.
     */
    public static final String stackTraceKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public Context context;
    public CrashReportBuilder.AppInfoProvider appInfo;

    public CrashReportBuilder(Context context, CrashReportBuilder.AppInfoProvider appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * Parses each signature's raw bytes as an X.509 certificate and joins the issuer names, each
     * followed by a decoded separator. Any failure returns null for the whole set, never a partial
     * list: an unparseable certificate, an unsupported factory type or a null array (which throws
     * in the loop).
     */
    public final String getCertIssuers(Signature[] signatures) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );
            StringBuilder builder = new StringBuilder();
            for (Signature signature : signatures) {
                X509Certificate cert = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(signature.toByteArray()));
                builder.append(cert.getIssuerDN().toString());
                builder.append(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
            }
            // trim only strips whitespace at the two ends of the joined text.
            return builder.toString().trim();
        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * Runs the writes in a fixed order, so report entries appear in that order. Package-level
     * lookups come after the basic entries so that a PackageManager failure cannot stop them.
     */
    @Override
    public void onCrash(CrashContext crashContext, Thread thread, Throwable t) {
        CrashContext.ReportWriter report = crashContext.getWriter();
        // Summary text for the final log call only; it is never written to the report. 400 is just
        // the starting capacity.
        StringBuilder builder = new StringBuilder(400);
        String packageName = this.context.getPackageName();

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), packageName);

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), InitConfig.describeAppInfo(this.appInfo));

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), this.context.getApplicationInfo().dataDir);

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), TimeZone.getDefault().getDisplayName());

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), AppUtils.getBuildInfo());

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        // One entry joins a stored string preference, a decoded separator and a stored int
        // preference; the int reads as -1 when absent.
        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), PrefsHelper.getStringPref(this.context, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        )) + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + PrefsHelper.getIntPref(this.context,
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), -1));

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), AppUtils.getBuildInfo());
        builder.append(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + AppUtils.getBuildInfo());

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), String.valueOf(PrefsHelper.getStoredCount(this.context)));

        // Reading the Android ID may throw; if it does, only this entry is left out.
        try {
            String androidId =
                    DeviceInfo2.getAndroidId(this.context);
            report.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), androidId);
        } catch (Throwable ignored) {
            // ignored
        }

        // Prints the top-level trace, which already holds its own Caused-by sections. It then
        // prints a full trace for each cause in turn, so t caused by A caused by B gives three
        // printed traces in one entry.
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            Throwable cause = t.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            String stackTrace = sw.toString();
            pw.close();
            report.write(stackTraceKey, stackTrace);
        } catch (Throwable traceError) {
            // Fallback: if building the trace throws, the entry instead holds a decoded prefix
            // plus the trace of that secondary error.
            StringWriter simpleSw = new StringWriter();
            PrintWriter simplePw = new PrintWriter(simpleSw);
            traceError.printStackTrace(simplePw);
            report.write(stackTraceKey,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + simpleSw.toString());
            simplePw.close();
        }

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), String.valueOf(AppUtils.isDebuggable(this.context)));

        // The extra-info entry is only written when the built text is non-empty or non-null.
        String customJson = InitConfig.buildExtraInfo(this.appInfo);
        if (!TextUtils.isEmpty(customJson)) {
            report.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), customJson);
        }

        report.write(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), this.appInfo.getProcessName());
        builder.append(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + customJson);
        builder.append(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + this.appInfo.getProcessName());

        try {
            PackageManager pm = this.context.getPackageManager();
            // Flag 64 is PackageManager.GET_SIGNATURES, so info.signatures is filled for the
            // signature and certificate steps below.
            PackageInfo info = pm.getPackageInfo(packageName, 64);
            report.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), pm.getInstallerPackageName(packageName));

            if (info != null) {
                report.write(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), String.valueOf(info.versionCode));
                builder.append(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + info.versionCode);

                // Tests flag bit value 1 of ApplicationInfo.flags, which is FLAG_SYSTEM, and
                // writes the result as true or false.
                boolean debuggable = (info.applicationInfo.flags & 1) == 1;
                report.write(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), String.valueOf(debuggable));

                // Its own try block, so a failure while hashing the signatures skips only this
                // entry and its summary part.
                try {
                    String sigBytes = AppUtils.toHexString(
                            AppUtils.getSignatureBytes(info.signatures));
                    report.write(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), sigBytes);
                    builder.append(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + sigBytes);
                } catch (Throwable ignored) {
                }

                try {
                    String certIssuers = this.getCertIssuers(info.signatures);
                    // String.valueOf turns a null issuer list into the text "null", so the entry
                    // is still written and URL-encoded.
                    String encodedCert = URLEncoder.encode(String.valueOf(certIssuers),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ));
                    report.write(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), encodedCert);
                } catch (Throwable ignored) {
                }

                // Three outcomes for the APK path. An empty or null path writes one fixed value. A
                // path that is not a readable regular file writes another. Otherwise the file's
                // checksum is written.
                if (TextUtils.isEmpty(info.applicationInfo.publicSourceDir)) {
                    report.write(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                } else {
                    File file = new File(info.applicationInfo.publicSourceDir);
                    if (file.isFile() && file.canRead()) {
                        String checksum = String.valueOf(AppUtils.getFileChecksum(file));
                        report.write(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), checksum);
                    } else {
                        report.write(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ));
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // Each collector catches its own errors, so a failure in one still lets the later ones and
        // the summary log run.
        this.collectDeviceInfo(crashContext);
        this.collectAppVersion(crashContext.getWriter());
        this.collectRuntimeInfo(crashContext);

        Log.e(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), builder.toString());
    }

    /**
     * Looks up two packages, each by a decoded name with flags 0, and writes versionName, a
     * separator and versionCode for each. The first lookup has its own try, so a missing first
     * package still lets the second be written; a failure in the second is swallowed by the outer
     * try.
     */
    public final void collectAppVersion(CrashContext.ReportWriter w) {
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo info;
            String version;
            try {
                info = pm.getPackageInfo(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        0
                );
                version = info.versionName + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + info.versionCode;
                w.write(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), version);
            } catch (Throwable ignored) {
            }
            info = pm.getPackageInfo(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    0
            );
            version = info.versionName + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + info.versionCode;
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), version);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes the SDK level, model, manufacturer and primary ABI in that order; a throw in any
     * write skips the ones after it.
     */
    public final void collectDeviceInfo(CrashContext crashContext) {
        try {
            CrashContext.ReportWriter w = crashContext.getWriter();
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), String.valueOf(Build.VERSION.SDK_INT));
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), Build.MODEL);
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), String.valueOf(Build.MANUFACTURER));
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), Build.CPU_ABI);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes launch time, start times, recovery flag, stored timestamp and the launch-minus-start
     * difference; all are in seconds except the raw launch time string.
     */
    public final void collectRuntimeInfo(CrashContext crashContext) {
        try {
            CrashContext.ReportWriter w = crashContext.getWriter();
            String launchTime = this.appInfo.getStartTime();
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), launchTime);
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), String.valueOf(CrashHandler.startTimeSeconds));
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), String.valueOf(CrashHandler.startUptimeSeconds));
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), String.valueOf(CrashHandler.recoveryAllowed ? StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) : StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            )));
            // The stored timestamp is read in milliseconds and divided by 1000, so 5,500 ms
            // becomes 5.
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), String.valueOf(PrefsHelper.getStoredTimestamp(this.context) / 1000L));
            // -1 when either start time is missing, -2 when the provided one is not a number
            long delta = -2L;
            // Examples: launch "5000" with start 4000 gives 1000; launch "0" gives -1; "abc" or a
            // null launch time makes parseLong throw NumberFormatException, leaving -2.
            try {
                long launch = Long.parseLong(launchTime);
                delta = launch > 1L && CrashHandler.startTimeSeconds > 1L ?
                        launch - CrashHandler.startTimeSeconds : -1L;
            } catch (NumberFormatException ignored) {
            }
            w.write(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), String.valueOf(delta));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Supplies per-process values from the host; this class reads the process name and start time,
     * and passes the provider whole to InitConfig.
     */
    public interface AppInfoProvider {
        String getProcessName();

        String getSessionId();

        String getStartTime();

        String getChannel();
    }
}
