package app.bootstrap.core.analytics.attribution;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CopyOnWriteArraySet;

import app.attribution.api.AttributionData;
import app.init.provider.ClockProvider;
import di.service.core.registry.ServiceRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import trade.raptor.matrix.tinker.TinkerBaseApplication;

/**
 * Keeps the install attribution (NATURAL / UNNATURAL). The splash asks for it with {@link #checkState}: a saved
 * attribution, or else the mode that the remote configuration names ({@link ClockProvider#getClock()}), goes
 * to the listener at once; without either the listener waits for {@link #deliver}. The splash saves what it
 * settles on and reports it, which tells the application's start-up modules. Registered as the
 * {@link app.init.provider.ConfigProvider} that answers the saved attribution.
 */
public final class AttributionManager implements app.init.provider.ConfigProvider {
    public static final Provider PROVIDER = new Provider();

    private static final String PREFS = "app.bootstrap.attribution";
    private static final String KEY_STATE = "attribution_state";
    private static final String KEY_REPORTED = "attribution_reported";

    private final CopyOnWriteArraySet<Function1<AttributionData, Unit>> listeners = new CopyOnWriteArraySet<>();

    private AttributionManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved attribution, or null before the splash has settled one. */
    @Override
    public AttributionData getConfig(Context context) {
        String name = prefs(context).getString(KEY_STATE, null);
        if (name == null) {
            return null;
        }
        try {
            return AttributionData.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void saveState(Context context, AttributionData data) {
        prefs(context).edit().putString(KEY_STATE, data.name()).apply();
    }

    public void checkState(Context context, Function1<AttributionData, Unit> listener) {
        AttributionData known = getConfig(context);
        if (known == null) {
            ClockProvider clockProvider = ServiceRegistry.INSTANCE.find(ClockProvider.class);
            if (clockProvider != null) {
                known = clockProvider.getClock();
            }
        }
        if (known != null) {
            listener.invoke(known);
        } else {
            listeners.add(listener);
        }
    }

    /** Hands an attribution that arrived later to the waiting listeners. */
    public void deliver(AttributionData data) {
        for (Function1<AttributionData, Unit> listener : listeners) {
            listeners.remove(listener);
            listener.invoke(data);
        }
    }

    public void removeListener(Function1<AttributionData, Unit> listener) {
        listeners.remove(listener);
    }

    /** Reports the settled attribution to the application; the first report of an install is marked new. */
    public void reportState(Context context, AttributionData data) {
        SharedPreferences prefs = prefs(context);
        boolean firstReport = !prefs.getBoolean(KEY_REPORTED, false);
        prefs.edit().putBoolean(KEY_REPORTED, true).apply();
        TinkerBaseApplication application = TinkerBaseApplication.getCurrent();
        if (application != null) {
            application.dispatchAttributionComplete(data, firstReport);
        }
    }

    public static final class Provider {
        private final AttributionManager instance = new AttributionManager();

        private Provider() {
        }

        public AttributionManager getInstance() {
            return instance;
        }
    }
}
