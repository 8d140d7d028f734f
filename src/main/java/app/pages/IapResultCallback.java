/*
 * Reports an IAP failure as a one-argument Kotlin function. The error string is handed to the
 * stored IAP callback as a failed result. An impression event then records the time elapsed since
 * startTime, the category and the error.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;

import so_p.oyslby.les.analytics.ImpressionParams;
import app.codec.StringDecoder;

/**
 * IAP 失败结果回调：返回失败结果并上报
 */
public final class IapResultCallback extends Lambda implements Function1 {
    public final IAPCommonApi.IAPCallback callback;
    public final long startTime;
    public final String category;

    public IapResultCallback(IAPCommonApi.IAPCallback callback, long startTime, String category) {
        super(1);
        this.callback = callback;
        this.startTime = startTime;
        this.category = category;
    }

    public final void reportIapResult(String error) {
        // A null error becomes an empty string for the result, while setUserId below still
        // receives the raw value, null included.
        callback.onResult(IAPResult.fail(error == null ? "" : error));
        ImpressionParams params = new ImpressionParams();
        params.setCampaign(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Elapsed milliseconds since startTime; for example, a startTime of 1000 and a current
        // time of 1750 give 750.
        params.setTimestamp(System.currentTimeMillis() - startTime);
        params.setCategory(category);
        params.setUserId(error);
        params.build().onComplete();
    }

    @Override
    public Object invoke(Object obj) {
        reportIapResult((String) obj);
        return Unit.INSTANCE;
    }
}
