/*
 * Registers itself for activity lifecycle callbacks when built, and on each activity destruction
 * records the window token string against the activity's simple class name in a 50-entry LRU map.
 * When onCrash sees an exception whose class name contains a decoded marker, it cuts a token out
 * of the message between two decoded markers. It then looks that token up in the map, logs the
 * found name and stores it in the crash context extras. Only destructions that happen after
 * construction are ever recorded.
 */
package app.crashlog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import app.codec.StringDecoder;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;

// Tracks destroyed Activity names by token to help diagnose problems.
public class ActivityNameTracker extends ExceptionHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * The third constructor argument true selects access order, so get and put move an entry to
     * the end and removeEldestEntry drops the least recently used one once size passes
     * maxCapacity. With 50, size reaches 51 on the next put and the eldest is removed, keeping 50.
     */
    public static <K, V> Map<K, V> createLruMap(final int maxCapacity) {
        return new LinkedHashMap<K, V>(maxCapacity * 10 / 7, 0.7f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxCapacity;
            }
        };
    }

    /**
     * Holds at most 50 entries; a lookup also refreshes the entry's recency.
     */
    public Map<String, String> activityNames = createLruMap(50);

    public ActivityNameTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onCrash(CrashContext crashContext, Thread crashedThread, Throwable exception) {
        if (exception.getClass().getSimpleName().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String exceptionMessage = exception.getMessage();
            // The start index points just past the first marker; the end index is where the second
            // marker begins.
            int tokenStartIndex = exceptionMessage.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}).length();
            int tokenEndIndex = exceptionMessage.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Returns without touching the report when the end marker is absent or lies before the
            // start, so substring is not reached with those indices.
            if (tokenStartIndex < 0 || tokenEndIndex < 0 || tokenEndIndex < tokenStartIndex) {
                return;
            }
            String tokenString = exceptionMessage.substring(tokenStartIndex, tokenEndIndex);
            // Null when the token was never recorded or has been evicted; that null is then logged
            // and stored as is.
            String activityName = activityNames.get(tokenString);
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activityName);
            crashContext.extras().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), activityName);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // Any failure reading the token or storing the name is swallowed, so a lifecycle
            // dispatch never throws from here.
            String tokenString = activity.getWindow().getAttributes().token.toString();
            String name = activity.getClass().getSimpleName();
            activityNames.put(tokenString, name);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
