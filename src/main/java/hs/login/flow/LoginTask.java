/*
 * Runs one login step: executeWithBundle reads a code string from the given Bundle, sends it
 * through a RequestSender built on the host context, and relays the request's lifecycle to the
 * LoginCallback through an anonymous Listener2. A successful result is saved as a SyncRecord
 * before the callback hears of it. doExecute sends no request at all. Checked exceptions from any
 * step leave unwrapped through sneakyThrow.
 */
package hs.login.flow;

import android.os.Bundle;

import app.account.callback.AbstractAuthStep;
import app.account.callback.ContextProvider;
import app.account.callback.LoginCallback;
import app.codec.StringDecoder;
import account.sync.model.SyncRecord;
import app.core.api.request.builder.Listener2;
import hs.ss_brb_.guard.EventLogger;
import hs.ss_brb_.guard.IntegrityCheck;

public class LoginTask extends AbstractAuthStep {

    public LoginTask(ContextProvider context, int attemptTime) {
        super(context, attemptTime);
    }

    @Override
    public void doExecute(LoginCallback callback) {
        try {
            Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void executeWithBundle(Bundle extras, final LoginCallback callback) {
        try {
            // The callback may be null; every notification in this method and its listener is
            // guarded, so the step still runs with no one listening.
            if (callback != null) {
                callback.onPrePrepare(type);
            }
            // Without extras there is no code to send, so preparation is closed at once and no
            // request is made; in this case onPreLogin and a login outcome are never signalled.
            if (extras == null) {
                if (callback != null) {
                    callback.onPrepareFinish();
                }
                Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
                return;
            }
            // Bundle.getString gives null when the key is absent, and that null code is still
            // passed on to the sender.
            String code = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            RequestSender sender = new RequestSender(host.getContext());
            // Each listener method is called by the sender as the request progresses, so the
            // callback sees onPreLogin first and then success or failure.
            Listener2 listener = new Listener2() {
                @Override
                public void onStart() throws ClassNotFoundException {
                    if (callback != null) {
                        callback.onPreLogin(type);
                    }
                    Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                }
                @Override
                public void onResult(Object obj) {
                    try {
                        // The result must be a SyncRecord; any other type throws
                        // ClassCastException here, which the catch below rethrows to the sender.
                        onLoginSuccess((SyncRecord) obj);
                        Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }
                @Override
                public void onError(int errorCode, String retMsg) {
                    try {
                        if (callback != null) {
                            // The server's errorCode and retMsg are dropped: the callback always
                            // receives -1 and a fixed decoded message.
                            callback.onLoginFailed(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }
                public void onLoginSuccess(SyncRecord record) throws ClassNotFoundException {
                    // The record is saved before the callback runs, so a callback that reads
                    // stored state already finds it.
                    record.saveRecord(host.getContext(), record);
                    if (callback != null) {
                        callback.onLoginSuccess(record);
                    }
                    Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                }
                @Override
                public void onFinish() {
                    try {
                        Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }
            };
            sender.requestVerified(code, StringDecoder.decode(new byte[]{}, new byte[]{}), listener);
            Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
