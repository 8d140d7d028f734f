/*
 * Runs one login step: it tells an optional LoginCallback that preparation has started, reads a
 * token from the incoming Bundle, and sends it through RequestSender with an anonymous Listener2
 * that turns the reply into callback events. A successful reply is saved through the host context
 * and passed to onLoginSuccess, while an error reply ends preparation and reports onLoginFailed.
 * Each path finishes with a Class.forName lookup and an EventLogger.log call. Any throwable is
 * rethrown unchanged through rethrow.
 */
package hs.login.flow;

import android.os.Bundle;
import app.account.callback.AbstractAuthStep;
import app.account.callback.ContextProvider;
import app.account.callback.LoginCallback;
import account.sync.model.SyncRecord;
import app.core.api.request.builder.Listener2;
import hs.ss_brb_.guard.EventLogger;
import hs.ss_brb_.guard.IntegrityCheck;
import app.codec.StringDecoder;

public class LoginFlowTask extends AbstractAuthStep {

    public LoginFlowTask(ContextProvider host, int type) {
        super(host, type);
    }

    @Override
    public void doExecute(LoginCallback callback) {
        // Does no login work of its own; only executeWithBundle drives callbacks.
        try {
            Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void executeWithBundle(Bundle bundle, final LoginCallback callback) {
        try {
            if (callback != null) {
                callback.onPrePrepare(type);
            }
            // With no bundle there is no token to send, so preparation is closed right away and no
            // request is made.
            if (bundle == null) {
                if (callback != null) {
                    callback.onPrepareFinish();
                }
                Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
                return;
            }
            // Bundle.getString yields null when the key is absent, and that null is passed on to
            // the request unchanged.
            String token = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            RequestSender requestSender = new RequestSender(host.getContext());
            Listener2 listener2 = new Listener2() {

                @Override
                public void onStart() throws ClassNotFoundException {
                    if (callback != null) {
                        callback.onPreLogin(type);
                    }
                    Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                }

                @Override
                public void onResult(Object result) {
                    try {
                        // The cast assumes the request delivers a SyncRecord; any other type
                        // throws ClassCastException, which is rethrown.
                        applyRecord((SyncRecord) result);
                        Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    try {
                        if (callback != null) {
                            callback.onPrepareFinish();
                            // Reports the fixed code -101 whatever errorCode arrived, so callers
                            // only see the message text from the server side.
                            callback.onLoginFailed(-101, msg);
                        }
                        Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                }

                // Saves before notifying, so listeners of onLoginSuccess can rely on the record
                // already being stored; onPrepareFinish always precedes the success event.
                public void applyRecord(SyncRecord record) throws ClassNotFoundException {
                    record.saveRecord(host.getContext(), record);
                    if (callback != null) {
                        callback.onPrepareFinish();
                        callback.onLoginSuccess(record);
                    }
                    Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                }

                // Rethrows any throwable without declaring it.
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            // The request runs after the listener is built; its callbacks reach the caller only
            // through Listener2.
            requestSender.requestChecked(token, StringDecoder.decode(new byte[]{}, new byte[]{}), listener2);
            Class.forName(IntegrityCheck.targetClassName(new byte[]{}));
            EventLogger.log(new byte[]{},
                    "");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so checked exceptions escape without wrapping,
        // and the RuntimeException return type lets callers write throw rethrow(e) to satisfy flow
        // analysis.
        throw (T) thrown;
    }

}
