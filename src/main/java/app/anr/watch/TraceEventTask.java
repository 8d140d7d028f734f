/*
 * Runs AnrMonitor.processTrace for one trace path on the monitor's executor.
 */
package app.anr.watch;

public final class TraceEventTask implements Runnable {
    public TraceDirObserver outer;
    public String path;

    public TraceEventTask(TraceDirObserver observer, String path) {
        super();
        this.outer = observer;
        this.path = path;
    }

    @Override
    public final void run() {
        AnrMonitor.processTrace(this.outer.monitor, this.path);
    }
}
