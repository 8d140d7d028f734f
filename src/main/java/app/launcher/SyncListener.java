/*
 * Exposes three integer values: count, level and status.
 */
package app.launcher;

public interface SyncListener {
    int getCount();
    int getLevel();
    int getStatus();
}
