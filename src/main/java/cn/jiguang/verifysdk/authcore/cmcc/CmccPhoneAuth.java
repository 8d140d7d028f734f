/*
 * Concrete CMCC provider. create registers a factory that builds this class and returns the shared
 * instance, so a provider built earlier is returned unchanged. It adds options to close, check and
 * identify the helper's login activity, sends phone-info results to handleTokenResult, and applies
 * a default theme before each login.
 */
package cn.jiguang.verifysdk.authcore.cmcc;

import android.content.Context;

import cn.jiguang.verifysdk.auth.core.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.util.DeviceInfo2;
import cn.jiguang.verifysdk.util.Logger;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class CmccPhoneAuth extends CmccAuthBase {

    public static AuthProvider create(Context context) {
        setFactory(new ProviderFactory() {
            @Override
            public CmccAuthBase create(Context context) {
                return new CmccPhoneAuth();
            }
        });
        return getInstance(context);
    }

    @Override
    public Object handleOption(int key, Object value) {
        if (quitOption == key) {
            // After quitting, the key still reaches the base class, which returns null for it.
            authHelper.quitAuthActivity();
        } else if (checkActivityOption == key) {
            // value must be a Context; the result is a Boolean.
            return isAuthActivityDeclared((Context) value);
        } else if (isActivityOption == key) {
            // False for null or for any other object.
            return value instanceof GenLoginAuthActivity;
        }
        return super.handleOption(key, value);
    }

    @Override
    public void requestPhoneInfo(final AuthCallback callback) {
        // Reset before every request because sdkType is static and handleTokenResult uses it to
        // label the result.
        sdkType = cmccSdkType;
        Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + appId +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + "***");
        authHelper.getPhoneInfo(appId, appKey, new TokenListener() {
            @Override
            public void onTokenResult(boolean state, int times, JSONObject json) {
                handleTokenResult(state, json, callback);
            }
        });
    }

    /**
     * Returns true only if DeviceInfo2 reports GenLoginAuthActivity as declared. Otherwise it logs
     * the activity's class name and returns false, and any thrown error is logged and also gives
     * false.
     */
    public boolean isAuthActivityDeclared(Context context) {
        try {
            if (DeviceInfo2.isActivityDeclared(context, GenLoginAuthActivity.class)) {
                return true;
            }
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + GenLoginAuthActivity.class.getCanonicalName());

        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), th);
        }
        return false;
    }

    @Override
    public void startLoginAuth(final AuthCallback callback) {
        sdkType = cmccSdkType;
        Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + appId +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + "***");
        // Applies a freshly built default theme to the helper on every login before the base class
        // starts the flow.
        authHelper.setAuthThemeConfig(new GenAuthThemeConfig.Builder().build());
        super.startLoginAuth(callback);
    }

}
