/*
 * Keeps one process-wide settings store for request signing, and answers readValue with the
 * account's access token. When there is no access token, it falls back to a value stored under
 * keyName and then to the refresh token. getInstance builds the store once, from the application
 * context and the SDK's enabled flag.
 */
package app.request.signing;

import android.content.Context;
import android.text.TextUtils;

import app.settings.SettingsStore;
import app.account.AccountSdk;

import app.codec.StringDecoder;

public class ConfigStore extends SettingsStore {
    public static ConfigStore instance;
    public static final String keyName;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        keyName = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public ConfigStore(Context context, boolean enabled) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
    }

    /**
     * The outer null test skips locking once the store exists, and the inner test stops two
     * threads that both saw null from building two stores. Using the application context keeps the
     * store from holding on to an activity.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context.getApplicationContext(), AccountSdk.isEnabled());
                }
            }
        }
        return instance;
    }

    @Override // app.settings.SettingsStore
    public String readValue() {
        String accessToken = AccountSdk.getConfig().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        }
        return getString(keyName, AccountSdk.getConfig().getRefreshToken());
    }
}
