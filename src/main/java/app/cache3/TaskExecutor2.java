/*
 * Process-wide task runner built lazily by getInstance around a scheduled pool of three threads.
 * execute runs a task at once, and schedule runs it after a delay in milliseconds. Both refuse,
 * log a warning and return false when the pool is shut down or the task is null. If handing a task
 * to the pool throws, both return false, and they print the stack trace only when
 * StartupManager.debugEnabled is set.
 */
package app.cache3;

import app.codec.StringDecoder;
import app.session2.StartupManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor2 {

	/**
	 * Assigned only inside getInstance, under the class lock.
	 */
	public static TaskExecutor2 instance = null;

	/**
	 * Static, so thread numbers keep rising across instances; the first thread gets suffix 1.
	 */
	public static final AtomicInteger threadCounter = new AtomicInteger(1);

	public ScheduledExecutorService executor = null;

	public TaskExecutor2() {
		// Each pool thread is named with a decoded prefix followed by the next counter value.
		executor = Executors.newScheduledThreadPool(3, new ThreadFactory() {
			@Override
			public final Thread newThread(Runnable r) {
				Thread th = new Thread(r);
				th.setName(StringDecoder.decode(new byte[] {}, new byte[] {})
						+ TaskExecutor2.getThreadCounter().getAndIncrement());
				return th;
			}
		});

		if (executor == null || executor.isShutdown()) {
			Logger2.warn(StringDecoder.decode(new byte[] {}, new byte[] {}));
		}
	}

	/**
	 * Synchronized on the class so that concurrent first callers share one instance.
	 */
	public static synchronized TaskExecutor2 getInstance() {
		if (instance == null) {
			instance = new TaskExecutor2();
		}
		return instance;
	}

	public static AtomicInteger getThreadCounter() {
		return threadCounter;
	}

	public final synchronized boolean isRunning() {
		return executor != null && !executor.isShutdown();
	}

	/**
	 * Synchronized on the instance, and so are the isRunning calls inside it, which re-enter the
	 * same lock.
	 */
	public final synchronized boolean execute(Runnable task) {
		if (!isRunning()) {
			Logger2.warn(StringDecoder.decode(new byte[] {}, new byte[] {}));
			return false;
		}

		if (task == null) {
			Logger2.warn(StringDecoder.decode(new byte[] {}, new byte[] {}));
			return false;
		}

		Logger2.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), task.getClass().getName());

		// A rejection by the pool, such as RejectedExecutionException, is reported through the
		// false return instead of propagating.
		try {
			executor.execute(task);
			return true;
		} catch (Throwable th) {
			if (StartupManager.debugEnabled) {
				th.printStackTrace();
			}

			return false;
		}
	}

	public final synchronized boolean schedule(Runnable task, long delay) {
		if (!isRunning()) {
			Logger2.warn(StringDecoder.decode(new byte[] {}, new byte[] {}));
			return false;
		}

		if (task == null) {
			Logger2.warn(StringDecoder.decode(new byte[] {}, new byte[] {}));
			return false;
		}

		// Negative delays are clamped, so a delay of -50 runs the task as soon as a pool thread is
		// free.
		if (delay <= 0) {
			delay = 0;
		}

		Logger2.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), delay, task.getClass().getName());

		try {
			executor.schedule(task, delay, TimeUnit.MILLISECONDS);
			return true;
		} catch (Throwable th) {
			if (StartupManager.debugEnabled) {
				th.printStackTrace();
			}

			return false;
		}
	}
}
