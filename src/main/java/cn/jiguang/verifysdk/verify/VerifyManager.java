/*
 * Keeps a single lazily created manager that stores initialization state and a process-wide
 * timeout, and starts verification work on a background thread. init must succeed first: it stores
 * the application context, sets up device info and only then marks the manager initialized. verify
 * wraps the caller's RequestCallback in a VerifyCallback and hands it to startTask. startTask runs
 * checkParams, which reports a failure through the callback when a check fails, and otherwise
 * starts a VerifyThread.
 */
package cn.jiguang.verifysdk.verify;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.request.task.VerifyThread;
import cn.jiguang.verifysdk.verify.callback.VerifyCallback;
import cn.jiguang.verifysdk.deviceinfo.DeviceInfo2;

import app.codec.StringDecoder;

public class VerifyManager {
    public boolean initialized;
    public Context appContext;
    /**
     * Static, so every instance shares it; starts at 30000 ms and changes only through setTimeout,
     * which always clamps.
     */
    public static long timeoutMs = 30000;

    public static VerifyManager instance;

    /**
     * The first call creates the instance and later calls return that same object, so init state
     * persists across callers.
     */
    public static VerifyManager getInstance() {
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }

    /**
     * Work runs on a new VerifyThread so the caller is not blocked; the outcome arrives only
     * through callback. verify passes 0 for both type and operator.
     */
    private void startTask(Context context, String phone, String token, String signature, int type, int operator, VerifyCallback callback) {

        if (!checkParams(phone, token, signature, callback)) {
            return;
        }

        new VerifyThread(context, phone, token, signature, type, operator, callback).start();
    }

    /**
     * The phone argument from startTask, which verify fills with its appId, arrives here as appId.
     * Checks run in order and the first failure ends the call: not initialized reports 3001, an
     * empty first argument reports 3002.
     */
    private boolean checkParams(String appId, String phone, String signature, VerifyCallback callback) {
        if (!initialized || appContext == null) {
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            callback.onFailure(3001, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        // TextUtils.isEmpty treats null and "" the same, so both fail with 3002.
        if (TextUtils.isEmpty(appId)) {
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            callback.onFailure(3002, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (callback == null) {
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        return true;
    }


    public void setTimeout(long timeoutMs) {
        VerifyManager.timeoutMs = clampTimeout(timeoutMs);
    }

    /**
     * Values at or below zero, or at or above 300000 ms (five minutes), fall back to 30000. For
     * example, 120000 stays 120000, while 0 and 300000 both become 30000 because the upper bound
     * is exclusive.
     */
    public long clampTimeout(long timeoutMs) {
        if (timeoutMs <= 0 || timeoutMs >= 5 * 60 * 1000) {
            timeoutMs = 30 * 1000;
        }
        return timeoutMs;
    }


    /**
     * initialization
     *
     * @param context Activity or Application context
     */
    public void init(Context context) {
        // A repeated call is reported with 1007 and ignored, so the first context stays in use.
        if (initialized) {
            TestReporter.report(1007, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (context == null) {
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The application context lives as long as the process, so storing it does not keep a
        // passed Activity alive.
        appContext = context.getApplicationContext();

        DeviceInfo2.getInstance().init(context);

        TestReporter.report(1008, StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Set last, so checkParams passes only after the context and device info are both ready.
        initialized = true;

    }

    /**
     * Starts a verification; the result code and message go to requestCallback.
     */
    public void verify(Context context, String appId, String token, String signature,final RequestCallback<String> requestCallback) {
        // Failure codes pass through unchanged, and success is reported as code 3000 with the
        // login token as the message. If requestCallback is null, results are dropped.
        startTask(context, appId, token, signature, 0, 0, new VerifyCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (requestCallback != null) {
                    requestCallback.onResult(code, message);
                }
            }

            @Override
            public void onSuccess(String loginToken) {
                if (requestCallback != null) {
                    requestCallback.onResult(3000, loginToken);
                }
            }
        });
    }
}
