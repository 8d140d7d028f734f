package app.crash.dialog;

import java.io.Serializable;

import app.storage.CrashReport;

/** What goes with a crash report to the upload screen or service. */
public class UploadInfo implements Serializable {
    public String uploadId;
    public String url;
    public String appName;
    public String version;
    public String channel;
    public String deviceId;
    public String extra;
    public CrashReport source;
}
