package app.attribution.util;

/**
 * The lifecycle state an activity has reached, as {@link ActivityTracker} records it in its {@link StateHolder}.
 */
public enum ActivityState {
    ATTACHED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
