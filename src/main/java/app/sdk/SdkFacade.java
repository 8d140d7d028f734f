/*
 * Wraps the account module and account sync behind one singleton. Lookups go straight to
 * AccountModule with the application context, requests wrap the caller's listener in a forwarder
 * that tolerates null, and initSdk allows one login check at a time. The volatile initializing
 * flag is set by initSdk and cleared by InitCallback once checkLogin reports, whichever way it
 * goes. While the flag is set, further initSdk calls return at once without invoking their
 * callbacks. requestConsent adapts initSdk to a coroutine that resumes with true or false.
 */
package app.sdk;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.core.api.request.builder.Listener2;
import hs.app.account.core.sync.AccountSync;
import account.sync.model.SyncPayload;
import app.account2.AccountModule;
import app.attribution.util.AppUtils;
import app.cache.maintenance.CacheCleaner;
import app.init.provider.IdentifierProvider;

/**
 * Facade over the account module: initialization, lookups and callback-based requests.
 */
public final class SdkFacade {

    public static final SdkFacade INSTANCE = new SdkFacade();

    /**
     * Volatile makes the reset written from the login callback visible to later initSdk callers on
     * other threads.
     */
    public static volatile boolean initializing;

    /**
     * Receives checkLogin's Boolean through invoke and clears initializing after running the
     * matching user callback, so a later initSdk can start a new check.
     */
    public static final class InitCallback extends Lambda implements Function1 {
        public final Function0<Unit> onSuccess;
        public final Context context;
        public final Function0<Unit> onFailure;

        public InitCallback(Function0<Unit> onSuccess, Context context, Function0<Unit> onFailure) {
            super(1);
            this.onSuccess = onSuccess;
            this.context = context;
            this.onFailure = onFailure;
        }

        public final void onResult(boolean success) {
            // On success the user callback runs first, then the flag is cleared and the cache is
            // cleaned for the same context; the failure path skips the cache step.
            if (success) {
                Function0<Unit> callback = onSuccess;
                if (callback != null) {
                    callback.invoke();
                }
                SdkFacade.INSTANCE.setInitializing(false);
                CacheCleaner.INSTANCE.clearCache(context);
                return;
            }
            Function0<Unit> callback = onFailure;
            if (callback != null) {
                callback.invoke();
            }
            SdkFacade.INSTANCE.setInitializing(false);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object value) {
            // Unboxes the argument, so a null or non-Boolean value throws here before either
            // callback runs.
            onResult((Boolean) value);
            return Unit.INSTANCE;
        }
    }

    /**
     * Resumes a suspended requestConsent with true when the login check succeeds.
     */
    public static final class ContinuationTrueCallback extends Lambda implements Function0 {
        public final CancellableContinuation<Boolean> continuation;

        public ContinuationTrueCallback(CancellableContinuation<? super Boolean> cancellableContinuation) {
            super(0);
            this.continuation = (CancellableContinuation<Boolean>) cancellableContinuation;
        }

        public final void resumeIfActive() {
            // The isActive check leaves a cancelled or already resumed continuation untouched.
            if (continuation.isActive()) {
                CancellableContinuation<Boolean> cancellableContinuation = continuation;
                Result.Companion companion = Result.Companion;
                // Result is an inline class, so passing the bare Boolean counts as a successful
                // result.
                cancellableContinuation.resumeWith(Boolean.TRUE);
            }
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            resumeIfActive();
            return Unit.INSTANCE;
        }
    }

    /**
     * Mirror of the true callback: resumes with false when the login check fails.
     */
    public static final class ContinuationFalseCallback extends Lambda implements Function0 {
        public final CancellableContinuation<Boolean> continuation;

        public ContinuationFalseCallback(CancellableContinuation<? super Boolean> cancellableContinuation) {
            super(0);
            this.continuation = (CancellableContinuation<Boolean>) cancellableContinuation;
        }

        public final void resumeIfActive() {
            if (continuation.isActive()) {
                CancellableContinuation<Boolean> cancellableContinuation = continuation;
                Result.Companion companion = Result.Companion;
                cancellableContinuation.resumeWith(Boolean.FALSE);
            }
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            resumeIfActive();
            return Unit.INSTANCE;
        }
    }

    /**
     * Forwards each Listener2 event unchanged to the caller's listener; with a null listener every
     * event becomes a no-op, so callers may pass null.
     */
    public static final class StringForwardingCallback implements Listener2<String> {
        public final Listener2<String> delegate;

        public StringForwardingCallback(Listener2<String> listener) {
            this.delegate = listener;
        }

        @Override
        public void onError(int code, String message) {
            Listener2<String> listener = delegate;
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onFinish() {
            Listener2<String> listener = delegate;
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onResult(String value) {
            Listener2<String> listener = delegate;
            if (listener != null) {
                listener.onResult(value);
            }
        }

        @Override
        public void onStart() throws ClassNotFoundException {
            Listener2<String> listener = delegate;
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * Same null-tolerant forwarding, for SyncPayload results delivered to requestInfo callers.
     */
    public static final class ResultForwardingCallback implements Listener2<SyncPayload> {
        public final Listener2<SyncPayload> delegate;

        public ResultForwardingCallback(Listener2<SyncPayload> listener) {
            this.delegate = listener;
        }

        @Override
        public void onError(int code, String message) {
            Listener2<SyncPayload> listener = delegate;
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onFinish() {
            Listener2<SyncPayload> listener = delegate;
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onResult(SyncPayload value) {
            Listener2<SyncPayload> listener = delegate;
            if (listener != null) {
                listener.onResult(value);
            }
        }

        @Override
        public void onStart() throws ClassNotFoundException {
            Listener2<SyncPayload> listener = delegate;
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public final void clear() {
        AccountModule.INSTANCE.logout(AppUtils.getApplication());
    }

    public final String getDeviceIdentifier() {
        return IdentifierProvider.locator.getProvider().getIdentifier(AppUtils.getApplication());
    }

    /**
     * The value returned is AccountModule's user token for the application context.
     */
    public final String getSdkVersion() {
        return AccountModule.INSTANCE.getUserToken(AppUtils.getApplication());
    }

    /**
     * If a check is already running, this returns at once, and neither onSuccess nor onFailure is
     * called for this request. Otherwise the flag is set before checkLogin starts, so a call made
     * during the check is rejected.
     */
    public final void initSdk(Context context, Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        if (initializing) {
            return;
        }
        initializing = true;
        AccountModule.INSTANCE.checkLogin(context, new InitCallback(onSuccess, context, onFailure));
    }

    public final boolean isEnabled() {
        return AccountModule.INSTANCE.isLoggedIn(AppUtils.getApplication());
    }

    /**
     * Passes the action string to AccountModule.signPayload with the application context and
     * returns its output unchanged.
     */
    public final String lookup(String action) {
        return AccountModule.INSTANCE.signPayload(AppUtils.getApplication(), action);
    }

    public final void release() {
    }

    public final Object requestConsent(Continuation<? super Boolean> continuation) {
        // Mode 1 is the cancellable mode; initCallbackability is not used here, and
        // initCancellability ties the continuation to the caller's job so cancellation is
        // observed.
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        // Always uses the application context. If an initialization is already under way, initSdk
        // ignores this request, so neither callback resumes this continuation.
        SdkFacade.INSTANCE.initSdk(AppUtils.getApplication(), new ContinuationTrueCallback(cancellableContinuationImpl), new ContinuationFalseCallback(cancellableContinuationImpl));
        // getResult returns COROUTINE_SUSPENDED while waiting, or the Boolean itself if a callback
        // already resumed during initSdk.
        Object result = cancellableContinuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public final void requestInfo(Listener2<SyncPayload> listener) {
        // The forwarding wrapper lets callers pass a null listener.
        AccountSync.loadSettings(AppUtils.getApplication(), new ResultForwardingCallback(listener));
    }

    public final void requestToken(Listener2<String> listener) {
        // Results from reportEvent reach the caller through the same null-tolerant String
        // forwarder.
        AccountSync.reportEvent(AppUtils.getApplication(), new StringForwardingCallback(listener));
    }

    public final void setInitializing(boolean value) {
        initializing = value;
    }
}
