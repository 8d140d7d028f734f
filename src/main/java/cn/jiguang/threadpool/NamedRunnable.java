/*
 * Base for tasks that install a crash-reporting uncaught-exception handler on whichever thread
 * runs them. Subclasses put their work in runTask; run installs the handler, calls runTask, then
 * clears it. Both constructors build the same handler. It passes the thread and error to
 * CrashHandler and logs the tag with the thread's name and id, using an empty string when the
 * thread is null.
 */
package cn.jiguang.threadpool;

import cn.jiguang.crash2.CrashHandler;

import cn.jiguang.log2.Logger;

import app.codec.StringDecoder;

public abstract class NamedRunnable implements Runnable {
    public String tag;
    public Thread.UncaughtExceptionHandler exceptionHandler;
    /**
     * tag stays null here, so the logged tag reads as null.
     */
    public NamedRunnable() {
        exceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CrashHandler.getInstance().handleException(t, e);
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + (t != null ? t.getName() : "")
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + (t != null ? t.getId() : "")
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
        };
    }

    public NamedRunnable(String tag) {
        this.tag = tag;
        exceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CrashHandler.getInstance().handleException(t, e);
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + NamedRunnable.this.tag
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + (t != null ? t.getName() : "")
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + (t != null ? t.getId() : "")
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
        };
    }

    public abstract void runTask();

    @Override
    public void run() {
        // The handler fires only when runTask throws. The exception skips the reset below, so the
        // handler is still installed when the exception ends the thread.
        Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);
        this.runTask();
        // Cleared after a normal finish so a reused pool thread does not keep this task's handler
        // for later tasks.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

}
