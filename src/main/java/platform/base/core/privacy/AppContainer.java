package platform.base.core.privacy;

import android.content.Context;

import androidx.annotation.AnyThread;

import di.service.core.registry.ServiceRegistry;

/** The user's answer to the privacy agreement, kept for the app; found through the service registry. */
public interface AppContainer {
    Locator locator = Locator.INSTANCE;

    boolean isPrivacyAgreementAgreed(Context context);

    /** Records the agreement; the application then tells its start-up modules. */
    void acceptPrivacyAgreement(Context context);

    /** Records that the user declined; nothing that needs the agreement starts. */
    void declinePrivacyAgreement(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        private Locator() {
        }

        @AnyThread
        public AppContainer lookup() {
            return ServiceRegistry.INSTANCE.get(AppContainer.class);
        }
    }
}
