/*
 * Creates non-daemon, normal-priority threads named from a fixed prefix, the lower-cased pool name
 * and a counter starting at 1. The thread group comes from the security manager when one is
 * installed, otherwise from the thread that built the factory.
 */
package cn.jiguang.threadpool;

import android.text.TextUtils;

import cn.jiguang.log2.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.codec.StringDecoder;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all threads of one factory. getAndIncrement keeps numbers unique under concurrent
     * calls, and a failed first attempt still uses up a number.
     */
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;

    public NamedThreadFactory(String threadName) {
        SecurityManager securityManager = System.getSecurityManager();
        group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // A null or empty name is replaced by a fixed fallback, so the prefix never holds null.
        if (TextUtils.isEmpty(threadName)) {
            threadName = StringDecoder.decode(new byte[]{}, new byte[]{});
        }else{
            threadName=threadName.toLowerCase();
        }
        namePrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + threadName
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = null;
        try {
            String threadName = namePrefix + threadNumber.getAndIncrement();
            // A stack size of 0 leaves the stack size to the VM.
            thread = new Thread(group, runnable, threadName, 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset. This keeps pool threads from ending up as daemons or with an odd priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        } catch (Throwable e) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            // One retry with a fresh number. If it fails too, the error is logged and the caller
            // receives null instead of a thread.
            try {
                String threadName = namePrefix + threadNumber.getAndIncrement();
                thread = new Thread(group, runnable, threadName, 0);
                if (thread.isDaemon()) {
                    thread.setDaemon(false);
                }
                if (thread.getPriority() != Thread.NORM_PRIORITY) {
                    thread.setPriority(Thread.NORM_PRIORITY);
                }
            } catch (Throwable ight) {
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + ight.getMessage());
            }
        }
        return thread;
    }

}
