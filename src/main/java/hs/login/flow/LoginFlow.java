/*
 * Runs an account login step in two ways and reports progress to a LoginCallback.
 * executeWithBundle stores the bundle in extras before handing off to the superclass, and
 * doExecute reads two strings from extras and sends a secure-task request. performLogin instead
 * sends a request built from a stored SyncRecord and a password. Each request's listener turns
 * onStart into onPreLogin, a result into a saved record plus onPrepareFinish and onLoginSuccess,
 * and an error into onLoginFailed. loginResult is shared between the two paths: doExecute's
 * success fills it, and performLogin reuses it or loads the stored account while it is null.
 */
package hs.login.flow;

import android.os.Bundle;
import app.codec.StringDecoder;
import app.account.callback.AbstractAuthStep;
import app.account.callback.ContextProvider;
import app.account.callback.LoginCallback;
import app.account.AccountSdk;
import account.sync.model.SyncRecord;
import hs.app.account.core.sync.AccountSync;
import hs.account.sdk.net.callback.RequestListener;
import hs.ss_brb_.guard.EventLogger;
import hs.ss_brb_.guard.IntegrityCheck;

public class LoginFlow extends AbstractAuthStep {
    /**
     * Set by executeWithBundle and read by doExecute; if doExecute runs while this is null, it
     * closes the prepare phase and sends no request.
     */
    public Bundle extras;
    /**
     * Written when doExecute's request succeeds and read by performLogin, which falls back to the
     * saved account only while this is still null.
     */
    public SyncRecord loginResult;

    public LoginFlow(ContextProvider host, int type) {
        super(host, type);
    }

    @Override
    public void doExecute(final LoginCallback callback) {
        // Any throwable from the steps below, checked or not, is rethrown unchanged through
        // sneakyThrow, so this override needs no throws clause.
        try {
            if (callback != null) {
                // onPrePrepare is sent before any check, so a caller sees it even when extras is
                // missing; a null callback silences every notification but does not stop the
                // request.
                callback.onPrePrepare(type);
            }
            // Without extras there is nothing to send, so the prepare phase is closed at once and
            // neither a request nor onPreLogin follows.
            if (extras == null) {
                if (callback != null) {
                    callback.onPrepareFinish();
                }
                Class.forName(IntegrityCheck.decode(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
                return;
            }
            String username = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String token = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            RequestSender sender = new RequestSender(host.getContext());
            sender.requestSecureTask(username, type, StringDecoder.decode(new byte[]{}, new byte[]{}), token, new RequestListener() {
                @Override
                public void onResult(Object result) {
                    try {
                        // A result that is not a SyncRecord fails this cast, and the
                        // ClassCastException is rethrown rather than routed to onError.
                        onRecord((SyncRecord) result);
                        // Class.forName throws ClassNotFoundException when no class has the given
                        // name; the catch below rethrows it without wrapping.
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
                            // Example: type 7 with retcode 40004 reports only onLoginFailed, while
                            // type 7 with any other code, or any other type with 40004, sends
                            // onPrepareFinish first and then onLoginFailed.
                            if (type == 7 && retcode == 40004) {
                                // For type 7, error 40004 leaves the prepare state open
                                callback.onLoginFailed(retcode, info);
                            } else {
                                callback.onPrepareFinish();
                                callback.onLoginFailed(retcode, info);
                            }
                        }
                        Class.forName(IntegrityCheck.decode(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                // Not an override; only onResult calls it. The record is kept in loginResult
                // before the save check, so a later performLogin on this instance can reuse it
                // even when saving is skipped.
                public void onRecord(SyncRecord record) throws ClassNotFoundException {
                    loginResult = record;
                    // Saving depends on the SDK config value from getLocale(); when it is false
                    // the record exists only in loginResult.
                    if(AccountSdk.getConfig().getLocale()){
                        record.saveRecord(host.getContext(), record);
                    }
                    if (callback != null) {
                        callback.onPrepareFinish();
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

    /**
     * password goes to the sender together with the stored record, and validate decides whether a
     * success is saved. The declared ClassNotFoundException comes from the Class.forName calls.
     */
    public void performLogin(String password, final boolean validate, final LoginCallback callback) throws ClassNotFoundException {
        if (callback != null) {
            callback.onPrePrepare(type);
        }
        // Reuses the record from an earlier doExecute success on this instance; otherwise reads
        // the saved account through AccountSync.
        if(loginResult == null) {
            loginResult = AccountSync.readAccount(host.getContext());
        }
        RequestSender sender = new RequestSender(host.getContext());
        sender.requestWithAccount(loginResult, password, validate, type, new RequestListener() {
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
                        // This path has no type 7 exception: every error closes the prepare phase
                        // before it reports the failure.
                        callback.onPrepareFinish();
                        callback.onLoginFailed(retcode, info);
                    }
                    Class.forName(IntegrityCheck.decode(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            public void onRecord(SyncRecord record) throws ClassNotFoundException {
                // Only a non-validating call saves the returned record; with validate true the
                // record just goes to the callback. Unlike the doExecute path, loginResult is not
                // updated here.
                if (validate == false) {
                    record.saveRecord(host.getContext(), record);
                }
                if (callback != null) {
                    callback.onPrepareFinish();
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
    }

    @Override
    public void executeWithToken(String accessToken, LoginCallback callback) {
        try {
            // The access token is passed in the password position with validate false, so a
            // successful result is saved.
            performLogin(accessToken, false, callback);
            Class.forName(IntegrityCheck.decode(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void executeWithBundle(Bundle bundle, LoginCallback callback) {
        try {
            // extras is assigned before delegating, so doExecute, which reads this field instead
            // of taking a bundle, sees this bundle whenever it runs afterwards.
            extras = bundle;
            super.executeWithBundle(bundle, callback);
            Class.forName(IntegrityCheck.decode(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable propagates as is; callers write throw sneakyThrow(...) only so the
        // compiler treats the branch as ended.
        throw (T) thrown;
    }
}
