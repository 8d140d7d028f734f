package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

/** Runs blocking work (remote loads, status syncs) off the main thread, one task after another. */
public final class TaskRunner {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "task-runner");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void execute(final Function0<?> task) {
        EXECUTOR.execute(() -> {
            try {
                task.invoke();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
