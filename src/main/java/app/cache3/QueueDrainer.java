/*
 * Runs up to count tasks from the given queue one after another on the calling thread, and stops
 * early once poll finds the queue empty; TaskExecutor hands over its normal batch this way.
 */
package app.cache3;

import java.util.concurrent.LinkedBlockingQueue;

public final class QueueDrainer implements Runnable {
    public int count;
    public LinkedBlockingQueue queue;

    public QueueDrainer(TaskExecutor outer, int count, LinkedBlockingQueue queue) {
        this.count = count;
        this.queue = queue;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.count; i++) {
            Runnable runnable = (Runnable) this.queue.poll();
            if (runnable == null) break;
            runnable.run();
        }
    }
}
