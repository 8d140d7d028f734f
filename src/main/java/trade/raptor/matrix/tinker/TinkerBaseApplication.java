package trade.raptor.matrix.tinker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;
import di.service.core.registry.ServiceRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import platform.base.core.privacy.AppContainer;

/**
 * The application delegate that the app's Tinker ApplicationLike extends. It runs the app's start-up:
 * <ol>
 * <li>base context attached: registers the privacy store as {@link AppContainer}, asks the application and
 * every module of {@link #collect()} for its service registrant and runs them on the {@link ServiceRegistry},
 * then calls onBaseContextAttached(app, inMainProcess, agreed) on the application and the modules;</li>
 * <li>Application.onCreate: onCreate(app, inMainProcess, agreed), then onPrivacyAgreementAgreed(app, false)
 * when the user agreed earlier, else onPrivacyAgreementDisagreedWhenApplicationOnCreate(app, isNewInstall);</li>
 * <li>the user agrees in the splash dialog: onPrivacyAgreementAgreed(app, true);</li>
 * <li>the splash reports the install attribution: onAttributionComplete(app, data, firstReport).</li>
 * </ol>
 * A module that throws is logged and skipped, so that the others still run.
 */
public abstract class TinkerBaseApplication extends ApplicationLike implements AttributionCallback {
    private static final String TAG = "TinkerBaseApplication";

    private static volatile TinkerBaseApplication current;

    private final List<AttributionCallback> modules = new ArrayList<>();
    private boolean inMainProcess = true;
    private boolean started;

    public TinkerBaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    /** The running application delegate, or null before the base context is attached. */
    public static TinkerBaseApplication getCurrent() {
        return current;
    }

    /** The start-up modules of the app; each is an {@link AttributionCallback}. */
    public abstract List collect();

    public final List<AttributionCallback> getModules() {
        return Collections.unmodifiableList(modules);
    }

    public final boolean isInMainProcess() {
        return inMainProcess;
    }

    public final boolean isPrivacyAgreementAgreed() {
        return PrivacyAgreementStore.INSTANCE.isPrivacyAgreementAgreed(getApplication());
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        current = this;
        Application app = getApplication();
        inMainProcess = isMainProcess(app);

        modules.clear();
        List collected = collect();
        if (collected != null) {
            for (Object module : collected) {
                if (module instanceof AttributionCallback) {
                    modules.add((AttributionCallback) module);
                } else if (module != null) {
                    Log.w(TAG, "not a lifecycle module: " + module.getClass().getName());
                }
            }
        }

        ServiceRegistry.INSTANCE.register(AppContainer.class, PrivacyAgreementStore.INSTANCE);
        runRegistrant(this);
        for (AttributionCallback module : modules) {
            runRegistrant(module);
        }

        boolean agreed = isPrivacyAgreementAgreed();
        onBaseContextAttached(app, inMainProcess, agreed);
        for (AttributionCallback module : modules) {
            try {
                module.onBaseContextAttached(app, inMainProcess, agreed);
            } catch (Throwable t) {
                failed(module, "onBaseContextAttached", t);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (started) {
            return;
        }
        started = true;
        Application app = getApplication();
        boolean agreed = isPrivacyAgreementAgreed();
        boolean newInstall = PrivacyAgreementStore.INSTANCE.isNewInstall(app);
        PrivacyAgreementStore.INSTANCE.markLaunched(app);

        onCreate(app, inMainProcess, agreed);
        for (AttributionCallback module : modules) {
            try {
                module.onCreate(app, inMainProcess, agreed);
            } catch (Throwable t) {
                failed(module, "onCreate", t);
            }
        }

        if (agreed) {
            dispatchPrivacyAgreementAgreed(false);
        } else {
            onPrivacyAgreementDisagreedWhenApplicationOnCreate(app, newInstall);
            for (AttributionCallback module : modules) {
                try {
                    module.onPrivacyAgreementDisagreedWhenApplicationOnCreate(app, newInstall);
                } catch (Throwable t) {
                    failed(module, "onPrivacyAgreementDisagreedWhenApplicationOnCreate", t);
                }
            }
        }
    }

    /** Tells the application and the modules that the user agrees (true: just now, in the dialog). */
    public final void dispatchPrivacyAgreementAgreed(boolean isNewInstall) {
        Application app = getApplication();
        onPrivacyAgreementAgreed(app, isNewInstall);
        for (AttributionCallback module : modules) {
            try {
                module.onPrivacyAgreementAgreed(app, isNewInstall);
            } catch (Throwable t) {
                failed(module, "onPrivacyAgreementAgreed", t);
            }
        }
    }

    /** Tells the application and the modules the install attribution (true: first report of this install). */
    public final void dispatchAttributionComplete(AttributionData data, boolean isNewInstall) {
        Application app = getApplication();
        onAttributionComplete(app, data, isNewInstall);
        for (AttributionCallback module : modules) {
            try {
                module.onAttributionComplete(app, data, isNewInstall);
            } catch (Throwable t) {
                failed(module, "onAttributionComplete", t);
            }
        }
    }

    private void runRegistrant(AttributionCallback callback) {
        try {
            Function1<ServiceRegistry, Unit> registrant = callback.provideServiceRegistrant();
            if (registrant != null) {
                registrant.invoke(ServiceRegistry.INSTANCE);
            }
        } catch (Throwable t) {
            failed(callback, "provideServiceRegistrant", t);
        }
    }

    private static void failed(Object module, String step, Throwable t) {
        Log.e(TAG, step + " failed in " + module.getClass().getName(), t);
    }

    private static boolean isMainProcess(Application app) {
        String processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return processName == null || processName.isEmpty() || processName.equals(app.getPackageName());
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attributionData, boolean isNewInstall) {
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return AttributionHelper.provideServiceRegistrant(this);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean inMainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onCreate(Application application, boolean inMainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isNewInstall) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isNewInstall) {
    }
}
