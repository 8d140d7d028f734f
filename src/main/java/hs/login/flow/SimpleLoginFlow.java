/*
 * Runs a one-request login step driven by a bundle and reports to a LoginCallback.
 * executeWithBundle does the work itself instead of deferring to the superclass: it reads one
 * string from the bundle, sends a validated request, and its listener saves any returned record
 * before reporting success. doExecute performs no login. Unlike LoginFlow, this listener never
 * calls onPrepareFinish once the request has started, and it reports every failure with a fixed
 * code.
 */
package hs.login.flow;

import android.os.Bundle;
import app.codec.StringDecoder;
import app.account.callback.AbstractAuthStep;
import app.account.callback.ContextProvider;
import app.account.callback.LoginCallback;
import account.sync.model.SyncRecord;
import hs.account.sdk.net.callback.RequestListener;
import hs.ss_brb_.guard.EventLogger;
import hs.ss_brb_.guard.IntegrityCheck;

public class SimpleLoginFlow extends AbstractAuthStep {

    public SimpleLoginFlow(ContextProvider host, int type) {
        super(host, type);
    }

    @Override
    public void doExecute(LoginCallback callback) {
        try {
            Class.forName(IntegrityCheck.decode(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void executeWithBundle(Bundle bundle, final LoginCallback callback) {
        try {
            if (callback != null) {
                callback.onPrePrepare(type);
            }
            // A null bundle closes the prepare phase right away and nothing is sent.
            if (bundle == null) {
                if (callback != null) {
                    callback.onPrepareFinish();
                }
                Class.forName(IntegrityCheck.decode(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
                return;
            }
            String username = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            RequestSender sender = new RequestSender(host.getContext());
            sender.requestValidated(username, StringDecoder.decode(new byte[]{}, new byte[]{}), new RequestListener() {
                @Override
                public void onResult(Object result) {
                    try {
                        onRecord((SyncRecord) result);
                        Class.forName(IntegrityCheck.decode(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onStart() throws ClassNotFoundException {
                    if (callback != null) {
                        callback.onPreLogin(type);
                    }
                    Class.forName(IntegrityCheck.decode(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                }

                @Override
                public void onError(int retcode, String info) {
                    try {
                        if (callback != null) {
                            // Every error is reported as -101; retcode is dropped and only info
                            // passes through. Example: a retcode of 40004 still reaches the
                            // callback as -101.
                            callback.onLoginFailed(-101, info);
                        }
                        Class.forName(IntegrityCheck.decode(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                // Saves every record, with no config flag or validate check, and then reports
                // success without a preceding onPrepareFinish.
                public void onRecord(SyncRecord record) throws ClassNotFoundException {
                    record.saveRecord(host.getContext(), record);
                    if (callback != null) {
                        callback.onLoginSuccess(record);
                    }
                    Class.forName(IntegrityCheck.decode(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                }

                @Override
                public void onFinish() {
                    try {
                        Class.forName(IntegrityCheck.decode(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            });
            Class.forName(IntegrityCheck.decode(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow as in LoginFlow: T becomes RuntimeException at the call
        // sites, so the throwable is never wrapped.
        throw (T) thrown;
    }
}
