/*
 * Receives the remaining amount after each countdown tick, zero once expired.
 */
package app.timer;

public interface TickListener {
    void onTick(long remaining);
}
