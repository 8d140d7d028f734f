package trade.raptor.matrix.tinker;

import android.content.Context;
import android.content.SharedPreferences;

import platform.base.core.privacy.AppContainer;

/**
 * The framework's {@link AppContainer}: keeps the privacy-agreement answer and the first-launch mark in the
 * app's own preferences, and tells the application when the user agrees.
 */
public final class PrivacyAgreementStore implements AppContainer {
    static final String PREFS = "trade.raptor.matrix.privacy";
    static final String KEY_AGREED = "privacy_agreement_agreed";
    static final String KEY_LAUNCHED = "application_launched";

    public static final PrivacyAgreementStore INSTANCE = new PrivacyAgreementStore();

    private PrivacyAgreementStore() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isPrivacyAgreementAgreed(Context context) {
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    @Override
    public void acceptPrivacyAgreement(Context context) {
        boolean wasAgreed = isPrivacyAgreementAgreed(context);
        prefs(context).edit().putBoolean(KEY_AGREED, true).apply();
        TinkerBaseApplication application = TinkerBaseApplication.getCurrent();
        if (!wasAgreed && application != null) {
            application.dispatchPrivacyAgreementAgreed(true);
        }
    }

    @Override
    public void declinePrivacyAgreement(Context context) {
        prefs(context).edit().putBoolean(KEY_AGREED, false).apply();
    }

    /** True until the first Application.onCreate of this install has been recorded. */
    boolean isNewInstall(Context context) {
        return !prefs(context).getBoolean(KEY_LAUNCHED, false);
    }

    void markLaunched(Context context) {
        prefs(context).edit().putBoolean(KEY_LAUNCHED, true).apply();
    }
}
