package app.util.login;

import android.content.Context;

import di.service.core.registry.ServiceRegistry;
import platform.base.core.privacy.AppContainer;

/** Login waits for the user's answer to the privacy agreement: no account request before it is agreed. */
public final class LoginGuard {
    private LoginGuard() {
    }

    /** True while the privacy agreement is not agreed (or no one keeps the answer yet). */
    public static boolean isLoginDisabled(Context context) {
        if (context == null) {
            return true;
        }
        AppContainer container = ServiceRegistry.INSTANCE.find(AppContainer.class);
        return container == null || !container.isPrivacyAgreementAgreed(context);
    }
}
