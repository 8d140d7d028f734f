/*
 * Registers with Sdk.ConfigHolder an anonymous SdkConfig whose getters compute their values on
 * each call. They read from the Application captured when initialize runs. Most string values come
 * from the app text and account helpers, and several flags come from SdkConfig.ConfigDefaults
 * called with this config. Account-based flags call AccountSync.readAccount each time, so they
 * follow the stored account as it changes. init opens PhoneLoginActivity and then runs the
 * optional callback.
 */
package app.sdk.facade;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;

import com.selberex.bbhszs.sleep.R;

import quarirex.PhoneLoginActivity;

import hs.app.account.core.sync.AccountSync;
import platform.app.context.AppContextHolder;
import app.account2.AccountModule;
import app.init.provider.ConfigProvider;
import app.attribution.api.AttributionData;
import app.codec.StringDecoder;
import app.dialog.ui.AppNameProvider;
import app.dialog.ui.AppTexts;
import app.dialog.ui.LabelTexts;
import app.dialog.ui.TitleTexts;
import app.launcher.Sdk;
import app.launcher.SdkConfig;
import app.launcher.SyncListener;

/**
 * Registers the app-specific SDK configuration.
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static final SdkInitializer INSTANCE = new SdkInitializer();

    /**
     * Initializes the SDK with app-specific configuration.
     */
    public final void initialize() {
        // Captured once; every getter below closes over this Application, so each value is read
        // fresh but always from this instance.
        final Application application = AppContextHolder.getApplication();
        Sdk.ConfigHolder.setConfig(new SdkConfig() {
            @Override
            public String getAppName() {
                return AppNameProvider.INSTANCE.getName(application);
            }

            @Override
            public boolean isLoggingEnabled() {
                // Logging is on only when the provider's attribution is exactly NATURAL; any other
                // result, null included, turns it off.
                return ConfigProvider.locator.get().getConfig(application) == AttributionData.NATURAL;
            }

            @Override
            public SyncListener getAccount() {
                // Falls back to the interface default, which receives this config so it can read
                // the other getters.
                return SdkConfig.ConfigDefaults.defaultAccount(this);
            }

            @Override
            public String getRegion() {
                return LabelTexts.INSTANCE.getRegion(application);
            }

            @Override
            public boolean isTestMode() {
                return SdkConfig.ConfigDefaults.isDefaultAllowed(this);
            }

            @Override
            public String getApiKey() {
                return TitleTexts.INSTANCE.getApiKey(application);
            }

            @Override
            public String getDomain() {
                return AppTexts.INSTANCE.getDomainName(application);
            }

            @Override
            public String getPublicKey() {
                return LabelTexts.INSTANCE.getPublicKey(application);
            }

            @Override
            public void init(Context context, String packageName, Function0<Unit> callback) {
                // The activity is started first and the callback runs right away, not when the
                // activity finishes; a null callback is skipped.
                PhoneLoginActivity.Companion.start(context);
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public String getVersion() {
                return LabelTexts.INSTANCE.getVersion(application);
            }

            @Override
            public String getLocale() {
                return LabelTexts.INSTANCE.getLocale(application);
            }

            @Override
            public String getClientId() {
                return LabelTexts.INSTANCE.getClientId(application);
            }

            @Override
            public String getSecret() {
                return LabelTexts.INSTANCE.getSecret(application);
            }

            @Override
            public String getEndpoint() {
                // Puts the decoded string in front of getDomain(), so the endpoint follows any
                // change in the domain text; a null domain is appended as the text "null" by
                // stringPlus.
                return Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), getDomain());
            }

            @Override
            public boolean isDebuggable() {
                return SdkConfig.ConfigDefaults.isDefaultEnabled(this);
            }

            @Override
            public Integer getTimeout() {
                return R.drawable.l8;
            }

            @Override
            public String getBrand() {
                return AccountModule.INSTANCE.getUserToken(application);
            }

            @Override
            public String getToken() {
                return LabelTexts.INSTANCE.getTokenValue(application);
            }

            @Override
            public String getCountry() {
                return SdkConfig.ConfigDefaults.defaultRegion(this);
            }

            @Override
            public boolean isAnalyticsEnabled() {
                // A non-null stored account is what turns analytics on; with no account this is
                // false.
                return AccountSync.readAccount(AppContextHolder.getContext()) != null;
            }

            @Override
            public String getSource() {
                return LabelTexts.INSTANCE.getSource(application);
            }

            @Override
            public boolean isOptedIn() {
                // The && means readAccount is called a second time only after isAnalyticsEnabled
                // found a non-null account. The result is true for a stored account that is not
                // verified.
                return isAnalyticsEnabled() && !AccountSync.readAccount(AppContextHolder.getContext()).isVerified();
            }
        });
    }

}
