/*
 * Provides a small one-shot future. A TaskRunner finishes once through finish, which stores the
 * result or error, releases the latch and runs any queued continuations. submit runs a Callable on
 * the single daemon WORKER thread. withTimeout finishes a task on the TIMER thread after a delay.
 * then chains a callback that runs on WORKER once its source task is done.
 */
package app.storage;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Background work of the crash handler: tasks on one worker thread, delays, continuations. */
public final class TaskRunner2 {

    public static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "crash-tasks");
        // Daemon threads do not keep the process alive while tasks are pending.
        t.setDaemon(true);
        return t;
    });
    public static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "crash-timer");
        t.setDaemon(true);
        return t;
    });

    private TaskRunner2() {
    }

    public interface TaskCallback<T, R> {
        /**
         * Receives the finished source task so it can read its result or error; what it returns or
         * throws finishes the chained task.
         */
        R performCleanup(TaskRunner<T> task) throws Exception;
    }

    /** A task that finishes once, with a result or an error. */
    public static final class TaskRunner<T> {
        public final CountDownLatch done = new CountDownLatch(1);
        public volatile T result;
        public volatile Throwable error;
        public final java.util.List<Runnable> continuations = new java.util.ArrayList<>();

        public static <T> TaskRunner<T> submit(final Callable<T> callable) {
            final TaskRunner<T> task = new TaskRunner<>();
            WORKER.execute(() -> {
                try {
                    task.finish(callable.call(), null);
                } catch (Throwable t) {
                    // Any throwable, errors included, becomes the task's error instead of escaping
                    // into the worker.
                    task.finish(null, t);
                }
            });
            return task;
        }

        /** A task that finishes after {@code millis}. */
        public static TaskRunner<Void> withTimeout(long millis) {
            final TaskRunner<Void> task = new TaskRunner<>();
            // Finishes with both result and error null, just as a successful Void task would.
            TIMER.schedule(() -> task.finish(null, null), millis, TimeUnit.MILLISECONDS);
            return task;
        }

        public T getResult() {
            return result;
        }

        public Throwable getError() {
            return error;
        }

        public boolean isDone() {
            return done.getCount() == 0;
        }

        /** Runs {@code callback} on the worker once this task is done. */
        public <R> TaskRunner<R> then(final TaskCallback<T, R> callback) {
            final TaskRunner<R> next = new TaskRunner<>();
            final TaskRunner<T> self = this;
            // The runnable only queues the callback onto WORKER, so a callback never runs on the
            // thread that called finish.
            Runnable run = () -> WORKER.execute(() -> {
                try {
                    next.finish(callback.performCleanup(self), null);
                } catch (Throwable t) {
                    next.finish(null, t);
                }
            });
            // The check and the add use the same lock as finish, so each continuation is either
            // queued before finish copies the list or sees isDone and runs at once; it is never
            // lost or run twice.
            synchronized (this) {
                if (!isDone()) {
                    continuations.add(run);
                    return next;
                }
            }
            run.run();
            return next;
        }

        public void finish(T value, Throwable failure) {
            java.util.List<Runnable> toRun;
            synchronized (this) {
                // Later calls do nothing, so the first result or error wins, for example when a
                // task and a timeout race to finish the same runner.
                if (isDone()) {
                    return;
                }
                result = value;
                error = failure;
                // The latch is released before the continuations run, so a callback that checks
                // isDone or reads the result sees the final values.
                done.countDown();
                toRun = new java.util.ArrayList<>(continuations);
                continuations.clear();
            }
            // These run outside the lock, so a continuation may call then on this task without
            // blocking.
            for (Runnable r : toRun) {
                r.run();
            }
        }

        /**
         * Returns true when done within millis, and false on timeout, with the result and error
         * still unset.
         */
        public boolean await(long millis) throws InterruptedException {
            return done.await(millis, TimeUnit.MILLISECONDS);
        }
    }
}
