/*
 * Runs ActionCallback tasks keyed by a message id on a dedicated HandlerThread. schedule and
 * rescheduleTask store the callback in callbacks and post a delayed empty message with the same
 * id. TaskHandler looks up and runs the callback, then decides from taskType whether to post
 * again, keep it or drop it. init must run once with a non-null context before anything else.
 * Until then handler is null and every scheduling, cancel and query call does nothing.
 */
package cn.jiguang.scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.action.SessionManager;
import cn.jiguang.log2.Logger;

import java.util.concurrent.ConcurrentHashMap;

import app.codec.StringDecoder;

/**
 * 使用独立线程执行任务，基于 Handler + HandlerThread
 */
public class MessageScheduler {
    public static volatile MessageScheduler instance;
    public static final Object lock = new Object();
    /**
     * Set only at the end of a successful or fallback init, so init can be called repeatedly
     * without creating more threads.
     */
    public boolean initialized = false;
    // 消息 -> action
    public ConcurrentHashMap<Integer, ActionCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * The callbacks map is written from callers' threads and read on the looper thread, which is
     * why it is a concurrent map.
     */
    public Handler handler;
    public HandlerThread handlerThread;

    public static MessageScheduler getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MessageScheduler();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (this.initialized) {
            return;
        }
        // A null context leaves the scheduler uninitialized, so a later call with a valid context
        // can still set it up.
        if (context == null) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        try {
            if (handlerThread == null || !handlerThread.isAlive()) {
                this.handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{})) {
                    @Override
                    public void run() {
                        // An exception escaping a task is logged here with the thread name and id,
                        // which ends this looper thread. A later init call then sees the thread is
                        // not alive and starts a new one.
                        try {
                            super.run();
                        } catch (RuntimeException e) {
                            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getName()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getId());
                        }

                    }
                };
                handlerThread.start();
            }

            // 将 HandlerThread 的消息处理器绑定到 handler 中。
            Looper looper = handlerThread.getLooper();
            if (looper == null) {
                // HandlerThread.getLooper waits for the thread's looper and returns null if the
                // thread is not alive. In that case, tasks run on the main thread instead.
                looper = Looper.getMainLooper();
            }
            this.handler = new MessageScheduler.TaskHandler(looper);
        } catch (Exception e) {
            // Any failure while creating the thread also falls back to the main looper, so handler
            // is never left null after init returns.
            handler = new MessageScheduler.TaskHandler(Looper.getMainLooper());
        }

        initialized = true;
    }

    /**
     * 是否存在这个 task
     */
    public boolean hasMessages(int what) {
        if (handler == null) {
            return false;
        }
        return handler.hasMessages(what);
    }

    public void cancel(int what) {
        if (handler == null) {
            return;
        }
        // Both the callback and any pending message are removed, so a message already queued
        // cannot run a cancelled task.
        callbacks.remove(what);
        handler.removeMessages(what);
    }

    public void schedule(int what, long delayMillis, ActionCallback action) {
        // Type 1 is periodic. The first run comes after delayMillis, and later runs follow the
        // heartbeat interval (see handleMessage).
        scheduleTask(1, what, delayMillis, action);
    }

    public void rescheduleTask(int what, long delayMillis, ActionCallback action) {
        if (handler == null) {
            return;
        }
        // 将任务类型设为单次任务
        action.taskType = 2;
        // Unlike scheduleTask, delayMillis on the callback is not updated here. Only the posted
        // delay uses the new value.
        callbacks.put(what, action);
        if (handler.hasMessages(what)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + what);
            handler.removeMessages(what);
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                    + what);
        }

        // 延迟发送消息
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 调度任务添加到消息队列中
     */
    private void scheduleTask(int taskType, int what, long delayMillis, ActionCallback action) {
        if (handler == null) {
            return;
        }
        action.delayMillis = delayMillis;
        action.taskType = taskType;
        // A new callback for an id replaces the old one, and the pending message is removed below.
        // Each id therefore has at most one pending run.
        callbacks.put(what, action);

        // 已存在相同任务时先移除
        if (handler.hasMessages(what)) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                    + what);
            handler.removeMessages(what);
        }

        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                ActionCallback callback = callbacks.get(message.what);
                if (callback != null) {
                    callback.onMessage(message);
                    if (callback.taskType == 1) {
                        // 周期任务：按心跳间隔继续发送消息
                        sendEmptyMessageDelayed(message.what, SessionManager.getInstance().getHeartbeatInterval() * 1000);
                    } else if (callback.taskType == 3) {
                        // 类型 3 的任务保留回调
                    } else {
                        // Type 2 tasks, and any unrecognized type, run once and are then
                        // forgotten.
                        callbacks.remove(message.what);
                    }

                } else {
                    // A message can arrive with no callback, for example a type 3 id posted again
                    // from outside after its callback was removed. It is only logged.
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{82,20,117,30,78,20,104,17,106,16,116,56,103,27,103,18,99,7,89,13,126,13}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                            + message.what);
                }

            } catch (Throwable e) {
                // If onMessage throws, the re-post above is skipped, so a periodic task stops
                // until it is scheduled again. Its callback stays in the map.
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }

        }
    }
}
