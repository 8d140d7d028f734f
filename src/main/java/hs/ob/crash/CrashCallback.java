package hs.ob.crash;

/**
 * Callback for crash handling.
 */
public interface CrashCallback {
    /**
     * @return true when you handled crash exit here
     */
    boolean handleCrash(Thread thread, Throwable throwable);

    void onCrashHandled();
}
