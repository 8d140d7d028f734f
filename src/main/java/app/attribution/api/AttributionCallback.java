package app.attribution.api;

import android.app.Application;

import di.service.core.registry.ServiceRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Application lifecycle callbacks of a start-up module. TinkerBaseApplication collects the modules and
 * calls each of them:
 * <ul>
 * <li>{@link #provideServiceRegistrant()}: once, before anything else, to fill the service registry;</li>
 * <li>{@link #onBaseContextAttached}: when the Application gets its base context;</li>
 * <li>{@link #onCreate}: in Application.onCreate;</li>
 * <li>{@link #onPrivacyAgreementAgreed}: in Application.onCreate when the user agreed earlier (flag false),
 * and when the user agrees in the privacy dialog (flag true: a new install);</li>
 * <li>{@link #onPrivacyAgreementDisagreedWhenApplicationOnCreate}: in Application.onCreate while the user
 * has not agreed yet (flag: no launch was recorded before);</li>
 * <li>{@link #onAttributionComplete}: when the splash reports the install attribution (flag: first report
 * of this install).</li>
 * </ul>
 */
public interface AttributionCallback {

    void onAttributionComplete(Application application, AttributionData attributionData, boolean isNewInstall);

    Function1<ServiceRegistry, Unit> provideServiceRegistrant();

    void onBaseContextAttached(Application application, boolean inMainProcess, boolean privacyAgreed);

    void onCreate(Application application, boolean inMainProcess, boolean privacyAgreed);

    void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isNewInstall);

    void onPrivacyAgreementAgreed(Application application, boolean isNewInstall);

    /** Default behaviour of the callbacks that a module does not need. */
    final class AttributionHelper {
        private AttributionHelper() {
        }

        public static void onAttributionComplete(AttributionCallback callback, Application application,
                                                 AttributionData attributionData, boolean isNewInstall) {
        }

        public static Function1<ServiceRegistry, Unit> provideServiceRegistrant(AttributionCallback callback) {
            return NoServices.INSTANCE;
        }
    }

    /** A registrant that registers nothing. */
    final class NoServices extends Lambda<Unit> implements Function1<ServiceRegistry, Unit> {
        public static final NoServices INSTANCE = new NoServices();

        private NoServices() {
            super(1);
        }

        @Override
        public Unit invoke(ServiceRegistry registry) {
            return Unit.INSTANCE;
        }
    }
}
