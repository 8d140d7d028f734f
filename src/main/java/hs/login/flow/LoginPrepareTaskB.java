/*
 * Reads an account identifier from a Bundle, requests its record with code 12, and reports the
 * request's progress to a LoginCallback. The call order matches the sibling step: onPrePrepare,
 * then onPrepareFinish alone if no Bundle is given; otherwise onPreLogin when the request starts,
 * and onPrepareFinish followed by onLoginSuccess or onLoginFailed at the end. There is no separate
 * error reporter here, and any failure reaches the callback with a fixed code.
 */
package hs.login.flow;

import android.os.Bundle;
import app.codec.StringDecoder;
import app.account.callback.AbstractAuthStep;
import app.account.callback.ContextProvider;
import app.account.callback.LoginCallback;
import account.sync.model.SyncRecord;
import app.core.api.request.builder.Listener2;
import hs.ss_brb_.guard.EventLogger;
import hs.ss_brb_.guard.IntegrityCheck;
import lombok.SneakyThrows;

public class LoginPrepareTaskB extends AbstractAuthStep {

    static {
        // Runs once when the class is loaded, and its return value is thrown away.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public LoginPrepareTaskB(ContextProvider provider, int id) {
        super(provider, id);
    }

    /**
     * Only the lookup and the log call run here, and the callback is never used.
     */
    @Override
    @SneakyThrows
    public void doExecute(LoginCallback callback) {
        Class.forName(IntegrityCheck.decode(new byte[]{}));
        EventLogger.log(new byte[]{}, "");
    }

    @Override
    @SneakyThrows
    public void executeWithBundle(Bundle data, LoginCallback callback) {
        if (callback != null) {
            callback.onPrePrepare(type);
        }
        // A missing Bundle ends preparation without a request, so neither onPreLogin nor a success
        // or failure call follows.
        if (data == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            Class.forName(IntegrityCheck.decode(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
            return;
        }
        String accountId = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        new RequestSender(host.getContext()).requestByCode(accountId, 12, new Listener2() {
            @Override
            @SneakyThrows
            public void onResult(Object result) {
                // A result that is not a SyncRecord fails at this cast, so nothing is saved and no
                // success is reported.
                onRecordLoaded((SyncRecord) result);
                Class.forName(IntegrityCheck.decode(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
            }

            @Override
            public void onStart() throws ClassNotFoundException {
                if (callback != null) {
                    callback.onPreLogin(LoginPrepareTaskB.this.type);
                }
                Class.forName(IntegrityCheck.decode(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
            }

            @Override
            @SneakyThrows
            public void onError(int code, String msg) {
                // onPrepareFinish always comes before the failure notice, the same order as on
                // success.
                if (callback != null) {
                    callback.onPrepareFinish();
                    // every failure is reported with the same fixed code
                    callback.onLoginFailed(-101, msg);
                }
                Class.forName(IntegrityCheck.decode(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
            }

            // The record is passed to saveRecord before the callback is told of success.
            public void onRecordLoaded(SyncRecord record) throws ClassNotFoundException {
                record.saveRecord(LoginPrepareTaskB.this.host.getContext(), record);
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(record);
                }
                Class.forName(IntegrityCheck.decode(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
            }

            @Override
            @SneakyThrows
            public void onFinish() {
                Class.forName(IntegrityCheck.decode(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
            }
        });
        Class.forName(IntegrityCheck.decode(new byte[]{}));
        EventLogger.log(new byte[]{}, "");
    }
}
