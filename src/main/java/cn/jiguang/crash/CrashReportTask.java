/*
 * Uploads stored crash records in the background and deletes them once the upload reports success.
 * runTask gets the application context and builds one JSON report from CrashHandler.readRecords
 * plus a name string, common fields and SDK info. It then passes the report to ReportUploader with
 * itself as the callback. onFinish receives the result code, and only code 0 clears the record
 * file, so a failed upload leaves the records for a later attempt.
 */
package cn.jiguang.crash;

import android.content.Context;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.helper.EventActionHandler;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.upload.ReportUploader;
import cn.jiguang.util2.PackageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class CrashReportTask extends NamedRunnable implements ReportCallBack {

    public CrashReportTask() {
        this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns null when there are no readable records, so nothing is uploaded. Other failures
     * while filling fields are swallowed, and the partly filled report is still returned.
     */
    private JSONObject buildReport(Context context) {
        JSONArray records = CrashHandler.readRecords(context);
        if (records == null) {
            return null;
        }
        JSONObject report = new JSONObject();
        try {
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), records);
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PackageUtils.getRemoteStringAlt(context));
            ReportHelper.fillCommonInfo(context, report, StringDecoder.decode(new byte[]{}, new byte[]{}));

            // SDK info is added only when it is a non-empty JSONObject; any other type, or an
            // empty object, is left out.
            Object obj = EventActionHandler.getSdkInfo(context);
            JSONObject sdkJson = null;
            if (obj instanceof JSONObject) {
                sdkJson = (JSONObject) obj;
            }
            if ((sdkJson != null) && (sdkJson.length() > 0)) {
                report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkJson);
            }
        } catch (Exception e) {

        }
        return report;
    }

    @Override
    public void runTask() {
        // Any throwable is caught and logged, so a failed build or upload never propagates out of
        // the task.
        try {
            Context context = JConstants.getAppContext(null);

            if (context == null) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            JSONObject report = buildReport(context);
            if (report != null) {
                ReportUploader.upload(context, report, this);
            }
        } catch (Throwable e) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    @Override
    public void onFinish(int code) {
        Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
        // Any code other than 0 keeps the records on disk for the next report.
        if (code == 0) {
            Context context = JConstants.getAppContext(null);
            CrashHandler.clearRecords(context);
        }
    }
}
