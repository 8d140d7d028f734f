package app.attribution.util;

import android.app.Activity;

/**
 * Entry point to the activity states that {@link ActivityTracker} keeps for every living activity. Touching
 * {@link #instance} (the start-up does so) starts the tracking: the tracker registers its callbacks on the application.
 */
public final class AppContainer {
    public static final AppContainer instance = new AppContainer();

    private final ActivityTracker tracker;

    private AppContainer() {
        tracker = ActivityTracker.INSTANCE;
    }

    /** The state holder of the activity, or null when the tracker does not know it (not created yet, or destroyed). */
    public static StateHolder stateHolderOf(Activity activity) {
        if (activity == null) {
            return null;
        }
        return instance.tracker.getHelper(activity);
    }
}
