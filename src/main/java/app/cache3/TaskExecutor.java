/*
 * Keeps two task queues, urgent and normal, and dispatches them. enqueue adds tasks under the
 * lock. dispatchQueued moves a snapshot of each queue into local copies, then runs urgent tasks on
 * their own threads, overflowing to TaskExecutor2 once two are active. Normal tasks go to
 * TaskExecutor2 only while it reports running. Per-level timestamps and two daily memory values
 * are cached in fields and mirrored in RecordStore, where a code's group is deleted before each
 * insert. peekInstance returns null until getInstance has been called.
 */
package app.cache3;

import android.content.Context;
import android.os.Process;

import app.codec.StringDecoder;
import app.session2.StartupManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskExecutor {

    public static TaskExecutor instance = null;
    /**
     * Maps each level to a millisecond timestamp; only putLevelSize fills it, and canProceed
     * measures elapsed time from these values.
     */
    public Map<Integer, Long> levelSizes = new HashMap<>();
    public LinkedBlockingQueue<Runnable> urgentQueue = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<Runnable> normalQueue = new LinkedBlockingQueue<>();
    public final Context appContext;
    public final RecordStore store;
    /**
     * Cached values for store codes 3 (normal) and 5 (urgent); readMemory returns them when the
     * store yields no entries for that code.
     */
    public long normalMemory = 0L;
    public long urgentMemory = 0L;

    /**
     * Guards both queues and activeCount; enqueue, dispatchQueued and runQueued all take it.
     */
    public final Object lock = new Object();
    /**
     * Number of threads started by runQueued whose task has not yet returned; each such thread
     * decrements it after its task.
     */
    public int activeCount = 0;

    public TaskExecutor(Context context) {
        this.appContext = context;
        store = RecordStore.getInstance();
    }

    /**
     * Lazy singleton: only the first caller's context is stored, and later contexts are ignored.
     */
    public static synchronized TaskExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new TaskExecutor(context);
        }
        return instance;
    }

    /**
     * Copies at most count tasks from source to target and removes each from source only after put
     * succeeds. A failed put therefore leaves that task at the head of source, and the next
     * iteration tries it again. Callers hold the lock, so the counts they pass match the queue
     * sizes.
     */
    public static void moveTasks(LinkedBlockingQueue<Runnable> source, LinkedBlockingQueue<Runnable> target, int count) {
        for (int i = 0; i < count; i++) {
            Runnable task = source.peek();
            if (task == null) break;
            try {
                target.put(task);
                source.poll();
            } catch (Throwable th) {
                Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
            }
        }
    }

    /**
     * These static accessors let the anonymous runnable in runQueued reach the lock and the
     * counter; decrementActive must be called while holding that lock.
     */
    public static int decrementActive(TaskExecutor ex) {
        return --ex.activeCount;
    }

    public static Object getLock(TaskExecutor ex) {
        return ex.lock;
    }

    public static synchronized TaskExecutor peekInstance() {
        return instance;
    }

    /**
     * Puts the task on the urgent queue when z is true and on the normal one otherwise. Returns
     * false for a null task or when put throws. Nothing runs until dispatchQueued is called.
     */
    public final boolean enqueue(Runnable runnable, boolean z) {
        if (runnable == null) {
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        try {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Process.myPid(), Process.myTid());
            synchronized (this.lock) {
                if (z) {
                    this.urgentQueue.put(runnable);
                } else {
                    this.normalQueue.put(runnable);
                }
            }
            return true;
        } catch (Throwable th) {
            Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
            return false;
        }
    }

    /**
     * With wait set, the task runs at once on its own thread and the caller blocks for up to jTime
     * ms; a value of 0 makes Thread.join wait until the thread ends. Without wait, the task is
     * queued by urgency and a dispatch pass runs immediately.
     */
    public final void executeWithTimeout(Runnable runnable, boolean urgent, boolean wait, long jTime) {
        if (runnable == null) Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Process.myPid(), Process.myTid());

        if (wait) {
            if (runnable == null) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Process.myPid(), Process.myTid());
            Thread thread = SystemUtils.startNamedThread(runnable, StringDecoder.decode(new byte[]{}, new byte[]{}));

            // A thread that cannot be started leaves the task in the urgent queue for a later
            // dispatch pass.
            if (thread == null) {
                Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}));
                enqueue(runnable, true);
                return;
            }
            try {
                thread.join(jTime);
            } catch (Throwable th) {
                Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
                enqueue(runnable, true);
                dispatchQueued(0);
            }
        } else {
            enqueue(runnable, urgent);
            dispatchQueued(0);
        }
    }

    /**
     * Works in two phases so that no task runs while the lock is held: queue contents are moved
     * out under the lock, then run outside it.
     */
    public final void dispatchQueued(int priority) {
        TaskExecutor2 ex2 = TaskExecutor2.getInstance();
        LinkedBlockingQueue<Runnable> urgentQueueClone = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Runnable> normalQueueClone = new LinkedBlockingQueue<>();
        int urgentCount;
        int normalCount;

        synchronized (this.lock) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Process.myPid(), Process.myTid());
            urgentCount = this.urgentQueue.size();
            normalCount = this.normalQueue.size();

            if (urgentCount == 0 && normalCount == 0) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // Normal tasks are only handed over while the executor is running
            if (ex2 == null || !ex2.isRunning()) {
                // Zeroing the count leaves every normal task in normalQueue for a later pass
                // instead of dropping it.
                normalCount = 0;
            }

            moveTasks(this.urgentQueue, urgentQueueClone, urgentCount);
            moveTasks(this.normalQueue, normalQueueClone, normalCount);
        }

        runQueued(urgentCount, urgentQueueClone);

        if (normalCount > 0) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), normalCount, Process.myPid(), Process.myTid());
        }

        // The whole normal batch is handed over as a single QueueDrainer, so those tasks run one
        // after another inside one runnable; with a count of 0 it runs nothing.
        ex2 = TaskExecutor2.getInstance();
        if (ex2 != null) {
            ex2.execute(new QueueDrainer(this, normalCount, normalQueueClone));
        }
    }

    /**
     * Returns the stored timestamp for level i, or 0 when none is stored or i is negative.
     */
    public final synchronized long getLevelSize(int i) {
        if (i >= 0) {
            Long size = levelSizes.get(i);
            if (size != null) return size;
        } else {
            Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        }
        return 0L;
    }

    /**
     * Serializes msg, wraps it with its code in a RequestTask and queues it without waiting, with
     * urgent choosing the queue. Failures are logged, not thrown.
     */
    public final void scheduleFetch(int tier, SettingsMessage2 msg, String tag, String sdkInt, ResultCallback cb, boolean urgent) {
        int opcode = msg.code;
        byte[] data = ProcessStateCache.serializeObject(msg);
        try {
            executeWithTimeout(new RequestTask(appContext, tier, opcode, data, tag, sdkInt, cb, 0, 0, false, null), urgent, false, 0L);
        } catch (Throwable th) {
            if (!Logger2.warnThrowable(th)) th.printStackTrace();
        }
    }

    /**
     * True once at least 30000 ms have passed since the level's stored time, and always in debug
     * mode. Example: stored 100000 and now 125000 give 25000, so false. With nothing stored the
     * time counts from 0, and the check passes.
     */
    public final boolean canProceed(int i) {
        if (StartupManager.debugMode) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }

        long s = System.currentTimeMillis() - getLevelSize(i);
        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), s / 1000L, i);

        if (s >= 30000L) return true;
        Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), 30L);
        return false;
    }

    /**
     * Code 5 holds the urgent value and code 3 the normal one.
     */
    public final long readMemory(boolean urgent) {
        long longToday;
        int type;
        long mem;

        longToday = SystemUtils.startOfTodayMillis();
        type = urgent ? 5 : 3;
        mem = 0L;

        List<RequestEntry> entries = store.drainIds(type);
        // With no stored entries the cached field is returned unchanged.
        if (entries == null || entries.size() <= 0) {
            mem = urgent ? this.urgentMemory : this.normalMemory;
        } else {
            try {
                // Only the first entry is examined. If its offset is before the start of today,
                // mem stays 0 and the entry is deleted along with the rest below.
                RequestEntry last = entries.get(0);
                // Only a value stored today is taken over
                if (last.offset >= longToday) {
                    mem = SystemUtils.parseLongBytes(last.body);
                    if (type == 3) {
                        this.normalMemory = mem;
                    } else {
                        this.urgentMemory = mem;
                    }
                    // Removing the accepted entry keeps it out of the deleteEntries call, so every
                    // other returned entry is deleted.
                    entries.remove(last);
                }
            } catch (Throwable th) {
                Logger2.warnThrowable(th);
            }
            if (entries.size() > 0) {
                store.deleteEntries(entries);
            }
        }

        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), mem / 1024L);
        return mem;
    }

    /**
     * Stores j under code 5 when z is set and under 3 otherwise, dated the start of today so that
     * readMemory accepts it until the day changes. Deleting the group first leaves this as the
     * code's only insert.
     */
    public final synchronized void recordMemory(long j, boolean z) {
        int type = !z ? 3 : 5;
        RequestEntry entry = new RequestEntry();
        entry.code = type;
        entry.offset = SystemUtils.startOfTodayMillis();
        entry.method = "";
        entry.host = "";
        entry.body = SystemUtils.longToBytes(j);
        store.deleteGroup(type);
        store.insert(entry);

        if (z) {
            this.urgentMemory = j;
        } else {
            this.normalMemory = j;
        }
        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), j / 1024L);
    }

    /**
     * Starts each of up to count tasks on its own thread. Once two such threads are active and
     * TaskExecutor2 exists, tasks go there instead. The counter rises only after a thread has
     * started.
     */
    public final void runQueued(int count, LinkedBlockingQueue<Runnable> queue) {
        final TaskExecutor2 newInst = TaskExecutor2.getInstance();
        if (count > 0) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), count, Process.myPid(), Process.myTid());
        }

        for (int i = 0; i < count; i++) {
            final Runnable task = queue.poll();
            if (task == null) break;

            // With two own threads already active, further tasks go to the executor
            synchronized (this.lock) {
                if (this.activeCount >= 2 && newInst != null) {
                    newInst.execute(task);
                    continue;
                }
            }
            Logger2.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The wrapper decrements activeCount under the lock after the task returns, which
            // frees a slot for later passes.
            Thread newThread = SystemUtils.startNamedThread(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    synchronized (getLock(TaskExecutor.this)) {
                        decrementActive(TaskExecutor.this);
                    }
                }
            }, StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (newThread != null) {
                synchronized (this.lock) {
                    this.activeCount++;
                }
            } else {
                Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A task whose thread fails to start goes back to the urgent queue without
                // triggering a new dispatch pass.
                enqueue(task, true);
            }
        }
    }

    /**
     * Differs from scheduleFetch in that the task always takes the blocking path with timeout
     * jTime, and urgent is passed into the RequestTask instead of choosing a queue.
     */
    public final void scheduleFetchTimeout(int tier, SettingsMessage2 msg, String tag, String sdkInt, ResultCallback cb, long jTime, boolean urgent) {
        int opcode = msg.code;
        byte[] data = ProcessStateCache.serializeObject(msg);
        try {
            executeWithTimeout(new RequestTask(appContext, tier, opcode, data, tag, sdkInt, cb, true, urgent), true, true, jTime);
        } catch (Throwable th) {
            if (!Logger2.warnThrowable(th)) th.printStackTrace();
        }
    }

    /**
     * Records timestamp j for level i in the map and as the store's entry for code i, with j as
     * the offset; negative levels are only logged.
     */
    public final synchronized void putLevelSize(int i, long j) {
        if (i >= 0) {
            levelSizes.put(i, j);
            RequestEntry entry = new RequestEntry();
            entry.code = i;
            entry.offset = j;
            entry.method = "";
            entry.host = "";
            entry.body = new byte[0];
            store.deleteGroup(i);
            store.insert(entry);
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), i, SystemUtils.formatTimestamp(j));
            return;
        }
        Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
    }
}
