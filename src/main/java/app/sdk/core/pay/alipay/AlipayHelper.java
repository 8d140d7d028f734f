/*
 * Runs an Alipay payment through the PayTask SDK and reports the outcome through optional Kotlin
 * callbacks. pay runs payAndGetResult on a Bolts background thread because payV2 blocks. It then
 * passes the resulting map to handleResult on the UI thread, which wraps the map in a PayResult
 * and picks the success, sync or error callback by its status. isAppInstalled and openScheme
 * separately check for the payment app and launch it.
 */
package app.sdk.core.pay.alipay;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.codec.StringDecoder;

import bolts.Task;

/**
 * 支付宝助手
 */
public final class AlipayHelper {
    public static final AlipayHelper INSTANCE;

    /**
     * Any exception yields an empty map instead, which handleResult reports as an error; this
     * includes the one raised when an empty order string makes parseKeyValues return null before
     * the lookup below.
     */
    public static final Map payAndGetResult(String asd, Activity activity) {
        Map originalMap;
        try {
            Map<String, String> result = ResultParser.parseKeyValues(asd);
            PayTask payTask = new PayTask(activity);
            // The loading flag depends on one parsed field of the order string; payV2 still
            // receives the unparsed string.
            boolean showLoading = TextUtils.equals(result.get(StringDecoder.decode(new byte[]{}, new byte[]{})),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            originalMap = payTask.payV2(asd, showLoading);
        } catch (Exception e) {
            originalMap = MapsKt.emptyMap();
        }
        return originalMap;
    }

    /**
     * When the callback for the branch taken is null, the method returns null rather than
     * Unit.INSTANCE.
     */
    public static final Unit handleResult(Function1<? super String, Unit> err, Function0<Unit> success,
            Function0<Unit> sync, Task result) {
        // An empty map means payAndGetResult failed; err fires here, and the status check below
        // still runs on a PayResult built from that empty map.
        if (((Map) result.getResult()).isEmpty() && err != null) {
            err.invoke(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        PayResult payResult = new PayResult((Map) result.getResult());
        String status = payResult.getResultStatus();
        if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (success == null) {
                return null;
            }
            success.invoke();
        } else if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (sync == null) {
                return null;
            }
            sync.invoke();
        } else {
            if (err == null) {
                return null;
            }
            String message = payResult.getResultStatus();
            err.invoke(message);
        }

        return Unit.INSTANCE;
    }

    public final boolean isAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            packageManager.getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        }
        return installed;
    }

    public final void openScheme(Activity activity, String asd, Function0<Unit> success,
            Function1<? super String, Unit> err) {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{}) + asd;

        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(scheme));
            // success fires as soon as the activity starts, not when payment ends; launch
            // failures, such as no handler for the URI, go to err.
            activity.startActivity(intent);
            if (success != null) {
                success.invoke();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (err != null) {
                err.invoke(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

    }

    public final void pay(Activity activity, String orderInfo, Function0<Unit> success,
            Function1<? super String, Unit> error, Function0<Unit> sync) {
        // 后台线程发起支付，结果在主线程处理
        Task.callInBackground(() -> payAndGetResult(orderInfo, activity))
                .continueWith(task -> handleResult(error, success, sync, task), Task.UI_THREAD_EXECUTOR);
    }

    static {
        INSTANCE = new AlipayHelper();
    }
}
