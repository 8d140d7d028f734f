package app.crash.handler;

import app.loader.LoaderConfig;
import app.storage.CrashHandler;

/** Wrappers around uncaught-exception handlers. */
public final class CrashHandlers {

    private CrashHandlers() {
    }

    /**
     * When the crash handler is on, a handler that first lets it report the crash and then hands the
     * crash to {@code existing}; otherwise {@code existing} itself.
     */
    public static Thread.UncaughtExceptionHandler wrapIfEnabled(final Thread.UncaughtExceptionHandler existing, LoaderConfig config) {
        if (config == null || !config.isEnabled() || existing instanceof CrashHandler) {
            return existing;
        }
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    CrashHandler.reportThrowable(error);
                } catch (Throwable ignored) {
                }
                existing.uncaughtException(thread, error);
            }
        };
    }

    /**
     * Debug builds: crashes whose stack holds no frame of the app's own code ({@code prefix}) go to the
     * previous handler; the app's own go to {@code handler}.
     */
    public static Thread.UncaughtExceptionHandler wrapWithFilter(final Thread.UncaughtExceptionHandler handler, final String prefix) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                if (previous == null || previous == this || prefix == null || isOwn(error, prefix)) {
                    handler.uncaughtException(thread, error);
                } else {
                    previous.uncaughtException(thread, error);
                }
            }
        };
    }

    public static boolean isOwn(Throwable error, String prefix) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
