/*
 * Takes the tasks a pool refuses and runs them on an overflow pool that each handler owns and
 * builds on first use, so the refusal is not thrown back to the caller. The overflow pool has
 * poolSize fixed threads, an unbounded queue and a 3 s idle timeout, so it accepts every task
 * until it is shut down.
 */
package cn.jiguang.threadpool;

import cn.jiguang.log2.Logger;

import app.codec.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 当线程池已经不能继续向队列中添加任务的时候，会抛出异常 RejectedExecutionException <br>
 * 此时需要通过这个抛错误的handle继续去处理
 */
public class ExecutorPoolHandler implements RejectedExecutionHandler {
    public LinkedBlockingQueue<Runnable> taskQueue;
    public ThreadPoolExecutor executor;
    public String name;
    public int poolSize;

    /**
     * A poolSize of zero or below becomes 3.
     */
    public ExecutorPoolHandler(String name, int poolSize) {
        this.name = name;
        if (poolSize > 0) {
            this.poolSize = poolSize;
        } else {
            this.poolSize = 3;
        }

    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (executor == null) {
            synchronized (this) {
                // Checked again under the handler's own lock so concurrent rejections build one
                // overflow pool.
                if (executor == null) {
                    taskQueue = new LinkedBlockingQueue<Runnable>();
                    executor = new ThreadPoolExecutor(poolSize, poolSize, 3, TimeUnit.SECONDS, taskQueue,
                            new NamedThreadFactory(name + StringDecoder.decode(new byte[]{}, new byte[]{})));
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        // The state of the refusing pool is not consulted, so a task refused because that pool was
        // shut down still runs here.
        executor.execute(runnable);
    }
}
