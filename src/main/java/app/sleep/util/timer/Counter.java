/*
 * Holds a public int count, read through getCount; it starts at 0.
 */
package app.sleep.util.timer;

public final class Counter {
    public int count;

    public final int getCount() {
        return this.count;
    }
}
