/*
 * Wires the account SDK into app startup and answers account questions from the synced account
 * record. onInitialize builds an AccountInfo config from the settings and identifier providers,
 * attaches the shared error reporter, the event listener and the extra handler to the SDK state,
 * then starts it. The query methods each read the record through AccountSync.readAccount and turn
 * any thrown error into null or false, so callers get no exceptions from them. checkLogin can go
 * further and run a login step, whose outcome arrives later through LoginCallback.
 */
package app.account2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.account.AccountSdk;
import app.account.callback.AuthStep;
import app.account.callback.ErrorReporter;
import app.account.callback.SdkConfig;
import account.sync.model.SyncRecord;
import hs.app.account.core.sync.AccountSync;
import app.codec.StringDecoder;
import app.core.SdkFacade;
import app.init.provider.IdentifierProvider;
import app.init.provider.SettingsProvider;
import app.init.service.base.OnceInitializer;
import app.locale.LocaleReporter;
import app.request.signing.AuthInfoHelper;
import app.request.signing.SignedParams;
import app.util.login.LoginGuard;

import kotlin.Result;

public final class AccountModule extends OnceInitializer {

    /**
     * Single shared instance; the class declares no instance fields of its own.
     */
    public static final AccountModule INSTANCE;

    /**
     * Reporter shared with the SDK through onInitialize; it forwards some error messages to
     * LocaleReporter and drops the rest.
     */
    public static final ErrorReporter errorListener;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new AccountModule();
        errorListener = new ErrorReporter() {

            @SuppressLint("WrongConstant")
            @Override
            public void report(Context context, int errorType, String message) {
                Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Intrinsics.checkNotNullParameter(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // -4116 and the run -4115 to -4113 have separate case labels but the same action,
                // which is to forward the message. Any other errorType, for example 0, reaches
                // default and is dropped.
                switch (errorType) {
                    case -4116:
                        LocaleReporter.report(message);
                        break;
                    case -4115:
                    case -4114:
                    case -4113:
                        LocaleReporter.report(message);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onInitialize(Application context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Both values are read before the try, so a failure in either provider propagates out of
        // onInitialize and is not swallowed below.
        String customToken = SettingsProvider.locator.getProvider().getSubtitleText(context);
        String appId = IdentifierProvider.locator.getProvider().getIdentifier(context);
        try {
            // AccountInfo rejects null arguments, so a provider that returns null makes this
            // throw, and the catch skips the whole SDK setup.
            AccountInfo sdkConfig = new AccountInfo(appId, customToken);
            AccountSdk.SdkState state = AccountSdk.getOrCreateState(context);
            state.setConfig(sdkConfig);
            state.setReporter(errorListener);
            state.setDebugMode(true);
            state.setListener(new AccountEventListener());
            state.setExtraHandler(new DefaultAccountCallback());

            // start runs last, so config, reporter, listener and handler are all set before it is
            // called. An exception from any step in this block is caught and dropped, so
            // onInitialize returns normally and the remaining steps do not run.
            state.start();
        } catch (Exception ignored) {

        }

    }

    /**
     * Returns the query that SignedParams builds from the account's app id, secret and nonce over
     * the UTF-8 bytes of input. It returns null when no account is stored, when the nonce is null
     * or empty, or when any step throws.
     */
    public final String signPayload(Context context, String input) {
        Object object;
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(input, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            String token;
            SyncRecord account = AccountSync.readAccount(context);
            if (account != null) {
                // The variable first holds the app secret and is then either overwritten by the
                // signed query or set to null, so the secret itself is never returned.
                token = AuthInfoHelper.getAppSecret(account);
                Intrinsics.checkNotNullExpressionValue(token, StringDecoder.decode(new byte[]{}, new byte[]{}));
                String appId = AuthInfoHelper.getAppId(account);
                Intrinsics.checkNotNullExpressionValue(appId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                String nonce = AuthInfoHelper.getNonce(account);
                // Only sign when a nonce is available
                if (!(nonce == null || nonce.length() == 0)) {
                    byte[] bytes = input.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    token = SignedParams.buildSignedQuery(context, appId, token, nonce, bytes);
                } else {
                    token = null;
                }
            } else {
                token = null;
            }
            object = token;
        } catch (Throwable throwable) {
            object = ResultKt.createFailure(throwable);
        }
        // The catch stores a Result failure marker, which this line maps to null; any other value,
        // including null, passes through unchanged.
        return (String) ((object instanceof Result.Failure) ? null : object);
    }

    /**
     * Returns the stored account's sourceKey. With no stored account the field access throws
     * NullPointerException, which is caught, so the result is null, as it is for any other
     * failure.
     */
    public final String getUserToken(Context context) {
        Object object;
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            SyncRecord syncRecord = AccountSync.readAccount(context);
            String token = syncRecord.sourceKey;
            object = token;
        } catch (Throwable throwable) {
            object = ResultKt.createFailure(throwable);
        }
        return (String) ((object instanceof Result.Failure) ? null : object);
    }

    /**
     * Tells function1 whether a user is logged in, possibly after running a login step. function1
     * may be null, and then the outcome is dropped. When login is disabled the answer is false at
     * once and the account is not read.
     */
    public final void checkLogin(Context context, Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (LoginGuard.isLoginDisabled(context)) {
            if (function1 != null) {
                function1.invoke(false);
            }
            return;
        }
        try {
            SyncRecord syncRecord = AccountSync.readAccount(context);
            if (syncRecord != null) {
                CharSequence charSequence = syncRecord.sourceKey;
                String string = StringDecoder.decode(new byte[]{-19, 78, -17, 66, -7, 67, -8, 3, -31, 126, -7, 93, -19, 99, -29}, new byte[]{});
                Intrinsics.checkNotNullExpressionValue(charSequence, string);
                // Only a non-empty key answers true at once. An empty key falls through to the
                // login step, while a null key makes the check above throw, so the catch answers
                // false instead.
                if (charSequence.length() > 0) {
                    if (function1 != null) {
                        function1.invoke(true);
                    }
                    return;
                }
            }
            // No stored account key: run the login step
            AuthStep.StepFactory.create(context, 11).executeStep(new LoginCallback(function1));
        } catch (Exception e) {
            // Errors from reading the account, or from creating or running the login step, all end
            // here as false.
            if (function1 != null) {
                function1.invoke(false);
            }
        }
    }

    /**
     * True only when readAccount returns a record. Unlike checkLogin it ignores the key, so a
     * record with an empty sourceKey still counts; a thrown error gives false.
     */
    public final boolean isLoggedIn(Context context) {
        Object object;
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            SyncRecord syncRecord = AccountSync.readAccount(context);
            object = syncRecord != null;
        } catch (Throwable throwable) {
            object = ResultKt.createFailure(throwable);
        }
        Object o = (object instanceof Result.Failure) ? false : object;
        return (Boolean)o;
    }

    /** Signs out on this device: the stored account is dropped, the next check logs in anew. */
    public final void logout(Context context) {
        // Unlike the query methods, this does not catch a failure in clearAccount, so it reaches
        // the caller.
        Intrinsics.checkNotNullParameter(context, "context");
        AccountSync.clearAccount(context);
    }

    /**
     * Configuration the SDK reads: the app id and token are fixed at construction, the client id,
     * channel and device id are fetched from SdkFacade on each call, and the other values are
     * constants.
     */
    public static final class AccountInfo implements SdkConfig {

        public final String appId;
        public final String token;

        public AccountInfo(String appId, String token) {
            Intrinsics.checkNotNullParameter(appId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullParameter(token, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.appId = appId;
            this.token = token;
        }

        @Override
        public String getAppId() {
            return this.appId;
        }

        @Override
        public String getServerUrl() {
            // The token sits between two fixed pieces from StringDecoder, and the string is
            // rebuilt on every call.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.token + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public String getClientId() {
            // Unlike getChannel, a null device token fails the check below and throws to the
            // caller; it does not return null.
            String string = SdkFacade.getDeviceToken();
            Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return string;
        }

        @Override
        public String getChannel() {
            Object object;
            try {
                String string = SdkFacade.getDeviceToken();
                object = string;
            } catch (Throwable throwable) {
                object = ResultKt.createFailure(throwable);
            }
            // Returns the same device token as getClientId, but a thrown error gives null here.
            return (String) ((object instanceof Result.Failure) ? null : object);
        }

        @Override
        public String getVersionName() {
            return null;
        }

        @Override
        public int[] getDimensions() {
            // A new array is created on each call, so a caller that changes it does not affect
            // later calls.
            return new int[]{9, 8, 11};
        }

        @Override
        public String getDeviceId() {
            Object object;
            try {
                String string = SdkFacade.getUserAgent();
                object = string;
            } catch (Throwable throwable) {
                object = ResultKt.createFailure(throwable);
            }
            // The value comes from SdkFacade.getUserAgent, and a thrown error gives null.
            return (String) ((object instanceof Result.Failure) ? null : object);
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public Bundle getExtras() {
            // A new, empty Bundle is created on each call and nothing is put into it.
            return new Bundle();
        }
    }
}
