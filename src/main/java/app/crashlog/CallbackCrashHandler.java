/*
 * Forwards both crash hooks to the public callback field when it is set; with no callback, onCrash
 * does nothing and onException returns DEFAULT.
 */
package app.crashlog;

import hs.ob.crash.CrashCallback;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;

// Delegates crash handling to an optional CrashCallback.
public class CallbackCrashHandler extends ExceptionHandler {
    public CrashCallback callback;

    @Override
    public void onCrash(CrashContext crashContext, Thread crashedThread, Throwable exception) {
        if (callback != null) {
            callback.onCrashHandled();
        }
    }

    @Override
    public HandleResult onException(Thread crashedThread, Throwable exception) {
        if (callback != null) {
            // A true result from handleCrash becomes KILL_PROCESS, while false falls through to
            // DEFAULT.
            if (callback.handleCrash(crashedThread, exception)) {
                return HandleResult.KILL_PROCESS;
            }
        }
        return HandleResult.DEFAULT;
    }
}
