/*
 * Merges login requests across all instances: callbacks join a shared static queue, and only a
 * caller that finds no request running sends one through RequestSender. When that request succeeds
 * or fails, drainPending takes and empties the queue and clears the running flag under the queue's
 * lock, and each drained callback gets onPrepareFinish followed by the shared outcome. A
 * successful SyncRecord is saved once, before any callback is notified. The step type is reported
 * to ErrorReporter when a request starts, and errors are reported with their code and message.
 */
package hs.login.flow;

import android.os.Bundle;

import app.account.callback.AbstractAuthStep;
import app.account.callback.ContextProvider;
import app.account.callback.LoginCallback;
import app.codec.StringDecoder;
import app.request.signing.ErrorReporter;
import account.sync.model.SyncRecord;
import app.core.api.request.builder.Listener2;
import hs.ss_brb_.guard.EventLogger;
import hs.ss_brb_.guard.IntegrityCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QueuedLoginTask extends AbstractAuthStep {

    /**
     * Static, so shared by every instance; set when a request starts and cleared only inside
     * drainPending.
     */
    public static AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Callbacks waiting on the current request; every access synchronizes on the list itself, the
     * same lock drainPending takes.
     */
    public static List<LoginCallback> pendingListeners = new ArrayList<>();

    public QueuedLoginTask(ContextProvider context, int attemptTime) {
        super(context, attemptTime);
    }

    @Override
    public void doExecute(final LoginCallback callback) {
        try {
            // A null callback is not queued, yet it can still start a request whose outcome then
            // goes only to callbacks queued by others.
            if (callback != null) {
                synchronized (pendingListeners) {
                    pendingListeners.add(callback);
                }
            }
            // A request is already in flight; the callback just queued will be notified when that
            // request finishes, so nothing more is done here.
            if (running.get()) {
                Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                EventLogger.log(new byte[]{}, "");
                return;
            }
            running.set(true);
            // Only the caller that starts the request gets onPrePrepare and an immediate
            // onPrepareFinish; since it is also in the queue, it receives onPrepareFinish again at
            // completion.
            if (callback != null) {
                callback.onPrePrepare(type);
                callback.onPrepareFinish();
            }
            ErrorReporter reporter = ErrorReporter.INSTANCE;
            reporter.reportCode(type);
            RequestSender sender = new RequestSender(host.getContext());
            Listener2 listener = new Listener2() {
                @Override
                public void onStart() throws ClassNotFoundException {
                    if (callback != null) {
                        // onPreLogin reaches only the starting callback, never those queued while
                        // the request runs.
                        callback.onPreLogin(type);
                    }
                    Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                    EventLogger.log(new byte[]{}, "");
                }
                @Override
                public void onResult(Object obj) {
                    try {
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
                        ErrorReporter errorReporter = ErrorReporter.INSTANCE;
                        errorReporter.reportError(type, errorCode, retMsg);
                        // Draining before notifying means a callback that starts another login
                        // from inside onLoginFailed finds running false and an empty queue, so it
                        // begins a fresh request instead of joining this finished one.
                        Object[] arr = QueuedLoginTask.this.drainPending();
                        if (arr != null) {
                            System.currentTimeMillis();
                            for (Object o : arr) {
                                // Elements that are not LoginCallback are skipped rather than
                                // cast.
                                if (!(o instanceof LoginCallback)) {
                                    continue;
                                }
                                System.currentTimeMillis();
                                LoginCallback cb = (LoginCallback) o;
                                cb.onPrepareFinish();
                                cb.onLoginFailed(errorCode, retMsg);
                            }
                        }
                        Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
                        EventLogger.log(new byte[]{}, "");
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }
                public void onLoginSuccess(SyncRecord record) throws ClassNotFoundException {
                    // Saved once for the whole request, however many callbacks are waiting.
                    record.saveRecord(host.getContext(), record);
                    // Drained after saving and before notifying, for the same reason as in
                    // onError.
                    Object[] arr = QueuedLoginTask.this.drainPending();
                    if (arr != null) {
                        System.currentTimeMillis();
                        for (Object o : arr) {
                            if (!(o instanceof LoginCallback)) {
                                continue;
                            }
                            System.currentTimeMillis();
                            LoginCallback cb = (LoginCallback) o;
                            cb.onPrepareFinish();
                            cb.onLoginSuccess(record);
                        }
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
            // The request carries no caller-specific data, only a decoded constant and the
            // listener, which is what lets every queued caller share its single result.
            sender.requestTimed(StringDecoder.decode(new byte[]{-2}, new byte[]{-49, 84}), listener);
            Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void executeWithBundle(Bundle extras, LoginCallback callback) {
        try {
            // Delegates unchanged to the base class; this path takes no part in the shared queue
            // or running flag.
            super.executeWithBundle(extras, callback);
            Class.forName(IntegrityCheck.decodeClassName(new byte[]{}));
            EventLogger.log(new byte[]{}, "");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final Object[] drainPending() {
        synchronized (pendingListeners) {
            // Returns null rather than an empty array when nothing is queued, so callers test for
            // null; with two callbacks queued it returns both, leaves the list empty and running
            // false, all under one lock.
            Object[] arr = pendingListeners.size() > 0 ? pendingListeners.toArray() : null;
            pendingListeners.clear();
            running.set(false);
            return arr;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the throwable is rethrown as is without being
        // declared.
        throw (T) thrown;
    }
}
