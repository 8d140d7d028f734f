/*
 * Mutable per-activity record; AppForegroundMonitor adds one to its count on each resume event.
 */
package app.attribution.util;

public final class ActivityState2 {
    public int count;

    public final void recordEvent(int event) {
        // No-op
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
