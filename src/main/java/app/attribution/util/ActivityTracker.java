/*
 * Keeps one StateHolder per live Activity in a concurrent map and copies each lifecycle callback
 * into that holder's state. Loading the class registers the callbacks on the application from
 * AppUtils. Activities created before that never get a holder, so the null checks ignore their
 * later events. A holder is marked DESTROYED before its entry is removed, so code that still holds
 * the reference sees the final state.
 */
package app.attribution.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.AnyThread;

import java.util.concurrent.ConcurrentHashMap;

public final class ActivityTracker {
    public static final ActivityTracker INSTANCE;

    public static final ConcurrentHashMap<Activity, StateHolder> helpers;

    @AnyThread
    public final StateHolder getHelper(Activity activity) {
        // Returns null for an activity without a holder, and ConcurrentHashMap throws
        // NullPointerException for a null key.
        return helpers.get(activity);
    }

    public static final ConcurrentHashMap getHelpers() {
        return helpers;
    }

    static {
        // Both fields are assigned before registration, so no callback ever meets a null map.
        INSTANCE = new ActivityTracker();
        helpers = new ConcurrentHashMap();

        AppUtils.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // A new holder replaces any earlier one kept for the same activity object.
                StateHolder holder = new StateHolder(activity);
                ActivityTracker.getHelpers().put(activity, holder);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                StateHolder it = (StateHolder)ActivityTracker.getHelpers().get(activity);
                if(it != null) {
                    it.setState(ActivityState.DESTROYED);
                }

                ActivityTracker.getHelpers().remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                StateHolder it = (StateHolder)ActivityTracker.getHelpers().get(activity);
                if(it != null) {
                    it.setState(ActivityState.PAUSED);
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
                StateHolder it = (StateHolder)ActivityTracker.getHelpers().get(activity);
                if(it != null) {
                    it.setState(ActivityState.RESUMED);
                }

            }

            // Saving instance state leaves the holder unchanged.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                StateHolder it = (StateHolder)ActivityTracker.getHelpers().get(activity);
                if(it != null) {
                    it.setState(ActivityState.STARTED);
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                StateHolder it = (StateHolder)ActivityTracker.getHelpers().get(activity);
                if(it != null) {
                    it.setState(ActivityState.STOPPED);
                }

            }
        });
    }

}
