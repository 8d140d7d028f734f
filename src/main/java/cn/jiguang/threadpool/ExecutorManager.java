/*
 * Keeps one lazily created executor per pool key and routes task submission, status checks and
 * shutdown through that cache. Callers pass a name, and getExecutor maps it through the aliases
 * table. It reuses the cached pool unless that pool is absent or shut down; otherwise it builds a
 * new one whose thread count, queue bound and idle timeout depend on the key. Every pool built
 * here gets an ExecutorPoolHandler, so a task the pool refuses goes to an overflow pool instead of
 * throwing. Submission, status and shutdown by name catch every Throwable and log it, so callers
 * never see those failures.
 */
package cn.jiguang.threadpool;

import cn.jiguang.appinfo.ReportSwitch;
import cn.jiguang.appinfo.RemoteSwitch;

import cn.jiguang.log2.Logger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.codec.StringDecoder;

public class ExecutorManager {
    /**
     * Pool cache keyed by the resolved pool key. getExecutor writes an entry under the class lock
     * and overwrites it when the cached pool has been shut down.
     */
    public static final HashMap<String, ExecutorService> executors = new HashMap<String, ExecutorService>();
    /**
     * Maps each accepted pool key to the thread name its factory uses. getExecutor swaps any key
     * missing here for a fixed key, so this table also decides which names get a pool of their
     * own.
     */
    public static final HashMap<String, String> aliases = new HashMap<String, String>();

    static {
        // Filled once at class initialisation, which completes before any static method below can
        // run, so getExecutor never reads a partly built table.
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        aliases.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * getExecutor builds a pool when none is live, so stopping a name that has no running pool
     * first creates one and then stops it. Errors are logged together with the name.
     */
    public static void shutdown(String name) {
        try {
            ExecutorService service = getExecutor(name);
            shutdown(service);
        } catch (Throwable e) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }

    }


    /**
     * Runs the task as soon as possible, with the report check on; the same as a zero delay.
     */
    public static void execute(String name, Runnable runnable) {
        executeDelayed(name, runnable, 0, true);

    }

    public static void executeDelayed(String name, Runnable runnable, int delay) {
        executeDelayed(name, runnable, delay, true);
    }


    /**
     * With needReportTypeCheck true, the task is dropped without running whenever
     * ReportSwitch.isEnabled() or RemoteSwitch.runTask() returns true; pass false to skip that
     * check. The delay is in milliseconds.
     */
    public static void executeDelayed(String name, Runnable runnable, int delay, boolean needReportTypeCheck) {
        try {
            if (needReportTypeCheck && (ReportSwitch.isEnabled() || RemoteSwitch.runTask())) {
                return;
            }
            ExecutorService service = getExecutor(name);
            if (service != null) {
                // Only a ScheduledExecutorService honours the delay. Example: a 500 delay on the
                // pool from case 8 below runs the task 500 ms later, while the same call on any
                // other pool runs it at once.
                if (delay > 0 && service instanceof ScheduledExecutorService) {
                    ScheduledExecutorService ss = (ScheduledExecutorService) service;
                    ss.schedule(runnable, delay, TimeUnit.MILLISECONDS);
                } else {
                    // A pool that refuses the task hands it to its ExecutorPoolHandler rather than
                    // throwing here.
                    service.execute(runnable);
                }
            }
        } catch (Throwable e) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);

        }
    }

    /**
     * Stops the pool in two stages. It first calls shutdown and waits up to 100 ms for running and
     * queued tasks. If that is not enough, shutdownNow interrupts the workers and a second 100 ms
     * wait follows, so the caller blocks for roughly 200 ms at most. A pool still alive after that
     * is only logged, and null is a no-op.
     */
    public static void shutdown(ExecutorService executor) {
        if (executor == null) {
            return;
        }
        try {
            executor.shutdown();
            if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (InterruptedException ie) {
            // When the caller is interrupted during a wait, force the stop and restore the
            // interrupt flag so code further up still sees the interruption.
            executor.shutdownNow();
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Thread.currentThread().interrupt();
        } catch (Throwable igrone) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + igrone);
        }
    }

    /**
     * True for a pool that exists and is neither shut down nor terminated. getExecutor rebuilds a
     * shut-down pool before returning, so the answer is about the pool it hands back. A failed
     * lookup is logged and yields false.
     */
    public static boolean isRunning(String name) {
        boolean success = false;
        try {

            ExecutorService executorService = getExecutor(name);
            success = executorService != null && !executorService.isShutdown() && !executorService.isTerminated();
            return success;
        } catch (Throwable e) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return success;

        }

    }

    /**
     * Double-checked lazy creation. A live cached pool is returned without taking a lock. Only
     * when the pool is missing or shut down does the code take the class lock, read the cache
     * again and build a pool, so threads racing on the same key do not each store a new pool.
     */
    public static ExecutorService getExecutor(String threadPoolKey) {
        ExecutorService executor = null;
        // keys without an alias fall back to the default pool
        threadPoolKey = aliases.get(threadPoolKey) == null
                ? StringDecoder.decode(new byte[]{}, new byte[]{}) : threadPoolKey;
        // Read after the key is resolved, so the thread name belongs to the same key that is
        // cached.
        String threadName = aliases.get(threadPoolKey);
        executor = executors.get(threadPoolKey);
        // A shut-down pool counts as absent. Its replacement overwrites the cache entry without
        // waiting for the old pool to finish terminating.
        if (executor == null || executor.isShutdown()) {
            synchronized (ExecutorManager.class) {
                executor = executors.get(threadPoolKey);
                if (executor == null || executor.isShutdown()) {
                    // 65535 matches no case below, so a key that is none of the ten strings falls
                    // to the default branch of the second switch.
                    char s = 65535;
                    // The hash only narrows the candidates and equals confirms the match. A
                    // different string with a colliding hash therefore leaves s at 65535.
                    switch (threadPoolKey.hashCode()) {
                        case 528640557:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 5;
                            }
                            break;
                        case 1082250773:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 0;
                            }
                            break;
                        case 1350548607:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 1;
                            }
                            break;
                        case 183091307:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 3;
                            }
                            break;
                        case 1677919873:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 7;
                            }
                            break;
                        case -1132229919:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 8;
                            }
                            break;
                        case 1921363421:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 9;
                            }
                            break;
                        case -96658502:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 2;
                            }
                            break;
                        case -1155811197:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 6;
                            }
                            break;
                        case -1642909390:
                            if (threadPoolKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                s = 4;
                            }
                            break;

                    }
                    // Passed to the rejection handler as its overflow pool size. Only case 7
                    // raises it.
                    int threadCount = 1;
                    switch (s) {
                        // One core thread that never times out, and an unbounded queue. Tasks run
                        // one at a time in submission order, and the handler is reached only once
                        // the pool is shut down.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(threadName));
                            break;
                        // Same one-at-a-time order, but allowCoreThreadTimeOut lets the thread
                        // exit after 10 s idle; the next task starts a new thread.
                        case 4:
                        case 5:
                            executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(threadName));
                            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                            break;
                        // As above, with a 3 s idle timeout.
                        case 6:
                            executor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(threadName));
                            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                            break;
                        // Three threads, a queue capped at 5, and no growth past three. Tasks 1 to
                        // 3 run, tasks 4 to 8 wait, and a ninth concurrent task goes to the
                        // handler's three-thread overflow pool.
                        case 7:
                            threadCount = 3;
                            executor = new ThreadPoolExecutor(3, 3, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(5), new NamedThreadFactory(threadName));
                            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                            break;

                        case 8:
                            // The only pool whose delay is honoured in executeDelayed; its work
                            // queue is unbounded.
                            executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory(threadName));
                            break;
                        // Also used for any unmatched key. With core 1, max 5 and a queue of 2,
                        // task 1 gets the core thread and tasks 2 and 3 queue. Tasks 4 to 7 each
                        // start an extra thread, which exits after 1 s idle. Task 8 goes to the
                        // one-thread overflow pool.
                        case 9:
                        default:
                            executor = new ThreadPoolExecutor(1, 5, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(2), new NamedThreadFactory(threadName));
                            break;
                    }
                    ((ThreadPoolExecutor) executor).setRejectedExecutionHandler(new ExecutorPoolHandler(threadName, threadCount));
                    executors.put(threadPoolKey, executor);
                }
            }
        }
        return executor;
    }
}
