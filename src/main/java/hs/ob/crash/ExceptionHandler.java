package hs.ob.crash;

/**
 * A plug-in of the crash handler: adds what it knows to a crash report and may decide how the
 * crash ends (kill the process, hand it to the system's handler, or go on as usual).
 */
public abstract class ExceptionHandler {

    public enum HandleResult {
        /** go on: the crash handler saves and sends the report, then ends the process */
        DEFAULT,
        /** end the process at once */
        KILL_PROCESS,
        /** hand the crash to the previous (system) handler */
        DELEGATE
    }

    /** Adds information to the report of a crash. */
    public void onCrash(CrashContext crashContext, Thread thread, Throwable throwable) {
    }

    /** Decides how the crash ends. */
    public HandleResult onException(Thread thread, Throwable throwable) {
        return HandleResult.DEFAULT;
    }

    /** Called after the report was saved and sent. */
    public void onHandled() {
    }
}
