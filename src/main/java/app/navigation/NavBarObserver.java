/*
 * Watches the navigationbar_is_min system setting and notifies listeners of its value. A shared
 * instance from getInstance is registered once with an Application; after that, the system calls
 * onChange on the main looper whenever the setting changes. onChange reads the value and passes
 * each listener a flag and a style. Listeners may be added before or after register, and nothing
 * is delivered until both an application and at least one listener are present. Below API 17 both
 * register and onChange return at once.
 */
package app.navigation;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

public final class NavBarObserver extends ContentObserver {
    public static class SingletonHolder {
        public static final NavBarObserver INSTANCE = new NavBarObserver();

        public static NavBarObserver get() {
            return INSTANCE;
        }
    }

    public static NavBarObserver getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Set by register even when registration is skipped; onChange needs it non-null to read the
     * setting.
     */
    public Application application;

    /**
     * Created on the first addListener call and null until then, which onChange and removeListener
     * treat as having no listeners.
     */
    public ArrayList<NavBarListener> listeners;

    /**
     * Prevents registering the same observer twice; it is never reset in this class.
     */
    public Boolean registered = false;

    public void removeListener(NavBarListener listener) {
        if (null == listener) {
            return;
        }

        if (null == listeners) {
            return;
        }

        listeners.remove(listener);
    }

    public void addListener(NavBarListener listener) {
        if (null == listener) {
            return;
        }

        if (null == listeners) {
            listeners = new ArrayList<>();
        }

        // Duplicates by equals are ignored, so each listener is called at most once per change.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public NavBarObserver() {
        // The main-looper handler makes onChange run on the main thread, so listeners may touch
        // the UI.
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        if (null == this.application || null == this.application.getContentResolver()) {
            return;
        }

        if (null == this.listeners || this.listeners.isEmpty()) {
            return;
        }

        // A missing setting reads as 0. For example, value 1 gives gesturesDisabled false and
        // GESTURES, 0 gives true and CLASSIC, and 2 gives false and CLASSIC.
        int navIsMin = Settings.System.getInt(application.getContentResolver(), "navigationbar_is_min", 0);
        boolean gesturesDisabled = navIsMin == 0;
        NavBarStyle style = NavBarStyle.CLASSIC;

        // A value of 1 selects gesture navigation, anything else keeps the classic bar
        if (navIsMin == 1) {
            style = NavBarStyle.GESTURES;
        }

        // The list is iterated directly, so listeners must not add or remove listeners from inside
        // this callback.
        for (NavBarListener listener : listeners) {
            listener.onNavigationBarChanged(gesturesDisabled, style);
        }
    }

    public void register(Application application) {
        this.application = application;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        if (null == application || null == application.getContentResolver()) {
            return;
        }

        if (registered) {
            return;
        }

        Uri uri = Settings.System.getUriFor("navigationbar_is_min");

        if (null == uri) {
            return;
        }

        // notifyForDescendants is true, so changes to URIs under this setting's URI also trigger
        // onChange.
        this.application.getContentResolver().registerContentObserver(uri, true, this);
        // Set only after registerContentObserver succeeds, so an early return, such as on a null
        // URI, lets a later register call try again.
        registered = true;
    }
}
