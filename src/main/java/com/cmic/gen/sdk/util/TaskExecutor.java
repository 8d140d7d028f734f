/*
 * Runs SafeTask work on a shared thread pool and sends each task's failures to that task's own
 * handler. The pool has no core threads, at most 30 threads, a 60-second idle timeout and a
 * SynchronousQueue, so each submission needs a free or newly created thread. When all 30 threads
 * are busy, the submission is rejected and execute passes the exception to the task's handler on
 * the calling thread. While a task runs, SafeTask installs its handler on the worker thread around
 * doInBackground.
 */
package com.cmic.gen.sdk.util;

import android.content.Context;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.auth.AuthManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.codec.StringDecoder;

public class TaskExecutor {
    public static final ExecutorService executor;

    static {
        // A SynchronousQueue holds no tasks. With the default abort policy, a 31st concurrent task
        // gets a RejectedExecutionException instead of waiting.
        executor = new ThreadPoolExecutor(0,30,60, TimeUnit.SECONDS
                ,new SynchronousQueue<Runnable>());
    }

    public static void execute(SafeTask task) {
        try {
            executor.execute(task);
        } catch (Exception e) {
            // On rejection the handler runs synchronously on the submitting thread, not on a pool
            // thread.
            Thread.UncaughtExceptionHandler handler = SafeTask.getExceptionHandler(task);
            handler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public static abstract class SafeTask implements Runnable {
        public final Thread.UncaughtExceptionHandler exceptionHandler;

        public SafeTask() {
            exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                }
            };
        }

        /**
         * On failure, the throwable is added to the store config's exceptions list and a result is
         * reported through AuthManager.callBackResult with this store.
         */
        public SafeTask(final Context context, final SdkStore store) {
            exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    store.getConfig().exceptions.add(e);
                    AuthManager.getInstance(context)
                            .callBackResult(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), store, null);
                }
            };
        }

        @Override
        public void run() {
            // If doInBackground throws, the reset line below is skipped. The exception leaves run,
            // the worker thread ends, and its uncaught-exception handler, the one set here,
            // receives it. After a normal return the handler is cleared, so a reused pool thread
            // does not keep it for the next task.
            Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);
            doInBackground();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }

        public abstract void doInBackground();

        public static Thread.UncaughtExceptionHandler getExceptionHandler(SafeTask task) {
            return task.exceptionHandler;
        }
    }
}
