/*
 * Catches uncaught exceptions, turns each one into a JSON report, saves it under the app's files
 * directory and hands it to uploadReport. install() must run first so this object becomes the
 * default handler; it remembers the previous handler and passes each crash on to it after
 * reporting. init() registers the report manager and files a separate event report on a background
 * task, and resendCachedReports() later reads back saved reports and passes them to uploadReport
 * again. Both the crash path and the event path share the reportManager event and the filePath
 * field.
 */
package cn.jiguang.crash2;

import android.content.Context;
import android.text.TextUtils;

import app.codec.StringDecoder;

import cn.jiguang.ch.ErrorInfo;
import cn.jiguang.ch.ReportEvent;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.report6.SessionTimer;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.util2.DateUtils2;
import cn.jiguang.util2.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 崩溃捕捉
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was the default before install(); uncaughtException forwards every crash to it
     * so normal crash handling still happens.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = null;
    /**
     * Supplies the ReportEvent that both init() and buildReport() put into their reports, so
     * events added by one are visible to the other.
     */
    public ReportManager reportManager = new ReportManager();
    /**
     * Relative path of the report written most recently; init's background task and reportCrash
     * both overwrite it.
     */
    public String filePath;

    public static CrashHandler instance;

    static {
        // Created eagerly in the static initializer, so getInstance() never returns null.
        instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 延迟上报缓存的崩溃日志
     */
    public void resendCachedReports(final Context context) {
        // Runs after a delay argument of 10000 so it does not compete with app startup work; the
        // cached files are only read inside the task.
        ExecutorManager.executeDelayed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new NamedRunnable() {


                    @Override
                    public void runTask() {

                        // The folder must exist, be a directory and be both readable and writable,
                        // or nothing is sent.
                        File folder = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}));

                        // 读取每个缓存文件并上传
                        if (folder.exists() && folder.isDirectory() && folder.canWrite() && folder.canRead()) {
                            // crash log
                            File[] files = folder.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {

                                    // Only names with the decoded suffix are picked up, so
                                    // unrelated files in the folder are ignored.
                                    return filename.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));

                                }
                            });

                            for (File file : files) {

                                // Rebuilds the path relative to the files directory, the same form
                                // buildFilePath produces, because readReport resolves names
                                // through FileUtils.getFileInFilesDir.
                                String filePath = StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + file.getName();

                                // A missing, empty or malformed file gives null and is skipped
                                // rather than stopping the loop.
                                JSONObject report = readReport(context, filePath);
                                if (report != null) {
                                    uploadReport(context, report, filePath);
                                }
                            }
                        }
                    }
                }, 10000);
    }


    /**
     * 注册上报管理并上报当前事件
     */
    public void init(final Context context) {

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));


        // Registration happens on the calling thread before the task is queued, so getEvent() in
        // the task runs after register().
        reportManager.register();

        ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new NamedRunnable() {

            @Override
            public void runTask() {

                try {
                    ReportEvent event = reportManager.getEvent();

                    // 构建上报报错区上报保存的JSON
                    JSONObject jsonObject = new JSONObject();

                    // 基础信息
                    JSONObject sdkPart = ReportBuilder.buildSdkInfo(false);
                    // buildSdkInfo is called with false here, while crash reports in buildReport
                    // pass true.
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkPart);

                    // 事件信息
                    JSONArray infos = new JSONArray();
                    // The info array holds a single event object, unlike a crash report, which
                    // holds a crash object followed by an event object.
                    JSONObject envetObj = new JSONObject();
                    envetObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ReportBuilder.buildMessage(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    envetObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),  ReportBuilder.buildEventJson(context, event));
                    infos.put(envetObj);

                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), infos);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject.toString());

                    // The path is stored in the shared field before writing, so the file and the
                    // upload refer to the same name.
                    filePath = buildFilePath();

                    // Writing before uploading leaves a copy on disk that resendCachedReports can
                    // send again later.
                    writeReport(context, jsonObject, filePath);
                    uploadReport(context, jsonObject, filePath);

                } catch (Throwable e) {

                }
            }
        });
    }

    /**
     * The original exception is wrapped with the thread and an ErrorInfo before it is reported.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 上报崩溃
        reportCrash(wrapException(thread, ex));

        // Copied into a local so the check and the call use the same value.
        Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
        // Skipping this avoids calling back into this handler, which would report the same crash
        // again in a loop.
        if (defaultHandler != this && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 注册为默认的未捕获异常处理器
     */
    public void install() {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the first previous handler is kept, so calling install() twice does not record this
        // object as its own successor.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Reports a caught exception directly, without wrapping and without forwarding to the previous
     * handler, so the app keeps running.
     */
    public void handleException(Thread thread, Throwable ex) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        reportCrash(ex);
    }

    private Throwable wrapException(Thread thread, final Throwable ex) {
        ErrorInfo errorInfo = new ErrorInfo();
        // The flag is set to false and the message to a decoded text before the exception is
        // wrapped together with the thread in a CrashWrapper.
        errorInfo.setFlag(Boolean.FALSE);
        errorInfo.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return new CrashWrapper(errorInfo, ex, thread);
    }
    /**
     * 上报崩溃
     */
    public void reportCrash(final Throwable ex) {
        // Without an application context nothing can be written, so the crash is only logged.
        Context context = JConstants.getAppContext(null);
        if (context != null) {
            try {
                JSONObject reportJson = buildReport(context, ex);
                // Null means the stack trace produced no data or building failed; no empty report
                // is saved.
                if (reportJson == null) {
                    return;
                }
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reportJson.toString());

                // Each crash gets a fresh timestamp-based path, replacing the previous value of
                // the shared field.
                filePath = buildFilePath();
                writeReport(context, reportJson, filePath);

                uploadReport(context, reportJson, filePath);

            } catch (Throwable e) {

            }
        } else {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private JSONObject buildReport(Context context, Throwable ex) {

        try {
            // 构建上报报错区上报保存的JSON
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            // 崩溃信息
            JSONArray infos = new JSONArray();
            JSONObject crashObj = new JSONObject();

            JSONObject crashInfo = ReportBuilder.buildStackTraces(context, ex);
            // An empty stack trace object counts as no crash data, so the whole report is dropped.
            if (crashInfo == null || crashInfo.length() == 0) {
                return null;
            }
            crashObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ReportBuilder.buildMessage(StringDecoder.decode(new byte[]{}, new byte[]{})));
            crashObj.put(StringDecoder.decode(new byte[]{-70, -31, -89, -16, -69, -3, -106, -31, -89, -14, -84, -24, -90, -12, -84, -37, -96, -16, -84, -23}, new byte[]{}), crashInfo);
            infos.put(crashObj);

            // 基础信息
            JSONObject sdkPart = ReportBuilder.buildSdkInfo(true);
            jsonObject.put(StringDecoder.decode(new byte[]{43, -102, 54, -117, 42, -122, 7, -102, 54, -119, 61, -109, 55, -113, 61, -96, 48, -102, 57, -101, 61, -115}, new byte[]{}), sdkPart);


            JSONObject eventObj = new JSONObject();

            ReportEvent event = reportManager.getEvent();
            // Records a CRASH level entry on the shared event before it is serialized, so the
            // event part of this report includes the crash.
            event.addEvent(ReportEvent.EventLevel.CRASH, "", true);
            eventObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ReportBuilder.buildMessage(StringDecoder.decode(new byte[]{}, new byte[]{})));
            eventObj.put(StringDecoder.decode(new byte[]{104, 3, 117, 18, 105, 31, 68, 3, 117, 16, 126, 10, 116, 22, 126, 57, 114, 18, 126, 11}, new byte[]{}),  ReportBuilder.buildEventJson(context, event));

            // The event object goes after the crash object in the same info array.
            infos.put(eventObj);

            jsonObject.put(StringDecoder.decode(new byte[]{87, -98, 74, -113, 86, -126, 123, -98, 74, -115, 65, -105, 75, -117, 65, -92, 77, -113, 65, -106, 87}, new byte[]{}), infos);

            // A report therefore contains a fixed key/value pair, the SDK info and a two-element
            // info array.
            return jsonObject;
        } catch (Throwable throwable) {

            // Errors during building are logged with their message and turned into null, which
            // reportCrash treats as nothing to report.
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
            return null;
        }
    }

    private void writeReport(final Context context, JSONObject reportJson, String filePath) {

        // A null report becomes null text, and empty text is not written, so no empty file is
        // created.
        String reportText = reportJson != null ? reportJson.toString() : null;

        if (!TextUtils.isEmpty(reportText)) {
            // The path is resolved against the app's files directory; if no file can be obtained
            // the report is not saved.
            File file = FileUtils.getFileInFilesDir(context, filePath);
            if (file != null) {
                FileUtils.writeEncodedText(file, reportText);
            }
        }
    }


    /**
     * 上传崩溃
     *
     * @param crashLog 崩溃信息
     */
    public void uploadReport(final Context context, final JSONObject crashLog, final String filePath) {
        // A null context is logged as a warning and nothing is queued.
        if (context == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Until SessionTimer reports the context as registered nothing is queued; the report stays
        // on disk for a later resend.
        if (!SessionTimer.isRegistered(context)){
            return;
        }
        try {
            ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new NamedRunnable() {

                @Override
                public void runTask() {
                }
            });
        } catch (Throwable throwable) {
            // Failures to queue the task are only logged, so callers never see an exception from
            // here.
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
    }

    private String buildFilePath(){
        // The name is a decoded folder prefix, the current time from DateUtils2.formatNow() and a
        // decoded suffix.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + DateUtils2.formatNow()+ StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void deleteReportFile(Context context, String filePath) {
        // Deleting needs the context to find the files directory, so a null context only logs a
        // warning.
        if (context == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        FileUtils.deleteFile(FileUtils.getFileInFilesDir(context, filePath));
    }


    /**
     * Takes a path relative to the files directory, the same form that buildFilePath and
     * resendCachedReports build.
     */
    public static JSONObject readReport(Context context, String fileName) {
        String fileText = FileUtils.readFileText(FileUtils.getFileInFilesDir(context, fileName));
        // Missing or empty text gives null instead of an exception.
        if (TextUtils.isEmpty(fileText)) {
            return null;
        }
        try {
            return new JSONObject(fileText);
        } catch (JSONException e) {
            return null;
        }
    }

}
