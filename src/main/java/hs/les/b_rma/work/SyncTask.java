/*
 * Performs one configuration sync as a Callable whose result is true only when the config request
 * returns result code 0. It first needs network, then sends a tracking bundle, runs a
 * ReportRequest through a RequestExecutor with a ConfigDecoder, and inspects the decoded
 * ConfigData. When the returned headers are non-empty and the version differs from the stored int,
 * it reports the headers, saves them through notifyResult and sends a package-local broadcast. A
 * second tracking bundle carrying the result code is sent on every path that reaches the request.
 */
package hs.les.b_rma.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;

import app.core.SdkFacade;
import app.network.NetworkUtil;
import app.http.ApiResponse;
import app.http.RequestExecutor;
import hs.provider.IdStore;
import sdk.main.provider.ProviderInfo;
import hs.les.sa_r_.config.ConfigData;
import hs.les.sa_r_.config.ConfigDecoder;
import hs.les.sa_r_.config.ReportRequest;
import app.report.events.EventReporter;
import sdk.storage.prefs.AppContainer;
import app.codec.StringDecoder;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 配置信息同步
 */
public class SyncTask implements Callable {

    /**
     * May be null; it is read only when building the first tracking bundle, where a missing long
     * falls back to 0.
     */
    public Data inputData = null;

    public SyncTask(Data data) {
        this.inputData = data;
    }

    @Override
    public Object call() {
        // Delegates so the Callable's result is the Boolean from checkAndSync.
        return checkAndSync();
    }

    public Boolean checkAndSync() {
        Context context = SdkFacade.getContext();
        // 先检查网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Without network, nothing is tracked or requested and the caller gets false.
            return false;
        }

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                StringDecoder.apply(new byte[]{}, new byte[]{}));
        if (inputData != null) {
            bundle.putLong(StringDecoder.apply(new byte[]{}, new byte[]{}),
                    inputData.getLong(StringDecoder.apply(new byte[]{}, new byte[]{}), 0));
            bundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                    inputData.getString(StringDecoder.apply(new byte[]{}, new byte[]{})));
        }
        EventReporter.Tracker.sendBundle(bundle);

        // Provider details feed the ReportRequest below.
        ProviderInfo providerInfo = SessionManager.getInstance().getProviderInfo();

        // 请求配置信息
        RequestExecutor<ConfigData> requestExecutor;
        ApiResponse<ConfigData> apiResponse;
        requestExecutor = new RequestExecutor<>(context,
                new ReportRequest(context, providerInfo), new ConfigDecoder(context));
        // The response is read right away, so resultCode and data are available in the lines that
        // follow.
        apiResponse = requestExecutor.execute();

        boolean changed = false;
        Bundle reportBundle = new Bundle();
        // Only result code 0 sets changed to true, even when data is null or has no headers. That
        // makes the return value mean "request succeeded", not "config changed".
        if (apiResponse.resultCode == 0) {
            // 请求成功即返回 true
            changed = true;
            ConfigData data = apiResponse.data;
            if (data != null && data.headers != null && !data.headers.isEmpty()) {
                reportBundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}), data.label);
                // The stored version defaults to 0. For example, stored 3 and received 4 take the
                // update path, while equal values only record a status string.
                int providerVer = AppContainer.getInt(context,
                        StringDecoder.apply(new byte[]{}, new byte[]{}),
                        StringDecoder.apply(new byte[]{}, new byte[]{}), 0);
                if (data.version != providerVer) {
                    reportBundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                            StringDecoder.apply(new byte[]{}, new byte[]{}));
                    // 版本变化了，上报新的参数
                    EventReporter.sendParams(data.headers);
                    // 保存参数信息
                    notifyResult(context, data);
                    // 发起配置更新的广播消息
                    Intent localIntent = new Intent(IdStore.KEY_NAME);
                    // Restricting the intent to this app's package keeps the config-updated
                    // broadcast inside the app.
                    localIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(localIntent);

                } else {
                    reportBundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                            StringDecoder.apply(new byte[]{}, new byte[]{}));
                }

            } else if (data != null) {
                // Data arrived but headers are null or empty, so only the label is recorded and
                // nothing is saved or broadcast.
                reportBundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                        data.label);
            }
        }
        // These fields are added whether or not the request succeeded, so every attempt past the
        // network check produces a report.
        reportBundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                StringDecoder.apply(new byte[]{}, new byte[]{}));
        // The result code is sent as a decimal string; for example, -1 becomes "-1".
        reportBundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}), apiResponse.resultCode + "");
        EventReporter.Tracker.sendBundle(reportBundle);
        // 返回结果
        return changed;
    }

    /**
     * Stores name (only if non-null) and version in one bundle, then rewrites a second container
     * with every header entry. data.headers must be non-null, because the loop dereferences it
     * without a check; the only caller ensures this.
     */
    public final void notifyResult(Context context, ConfigData data) {
        Bundle bundle = new Bundle();
        if (data.name != null) {
            bundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}), data.name);
        }
        bundle.putInt(StringDecoder.apply(new byte[]{}, new byte[]{}), data.version);
        AppContainer.putBundle(context, StringDecoder.apply(new byte[]{}, new byte[]{}), bundle);

        // Clearing first means header keys missing from the new response do not survive from an
        // earlier sync.
        AppContainer.clearAll(context, StringDecoder.apply(new byte[]{}, new byte[]{}));
        bundle = new Bundle();
        Map<String, String> headers = data.headers;
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            bundle.putString(next.getKey(), next.getValue());
        }
        AppContainer.putBundle(context, StringDecoder.apply(new byte[]{}, new byte[]{}), bundle);
    }

}
