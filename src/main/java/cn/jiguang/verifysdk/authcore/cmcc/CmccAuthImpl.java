/*
 * Supplies the concrete carrier provider and adds phone-info requests, login-page control and a
 * manifest check for the SDK's login Activity. createProvider installs a factory that returns this
 * class, then asks the base singleton for the instance. startLoginAuth applies a default theme
 * before delegating.
 */
package cn.jiguang.verifysdk.authcore.cmcc;

import android.content.Context;

import cn.jiguang.verifysdk.core.auth.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.util.DeviceInfo2;
import cn.jiguang.verifysdk.util.Logger;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class CmccAuthImpl extends CmccAuthBase2 {

    public static AuthProvider createProvider(Context context) {
        // The factory is replaced on each call, but once the singleton exists getInstance ignores
        // it and returns the existing instance.
        setFactory(new AuthFactory() {

            @Override
            public CmccAuthBase2 create(Context context) {
                return new CmccAuthImpl();
            }

        });
        return CmccAuthBase2.getInstance(context);
    }

    @Override
    public Object handleOption(int option, Object value) {
        // quitOption closes the helper's login Activity and still reaches the superclass; the
        // check and is-Activity options return at once without reaching it.
        if (quitOption != option) {
        	if (checkActivityOption == option) {
                return Boolean.valueOf(checkActivityRegistered((Context) value));
            }
            if(isActivityOption == option){
        		// True only when the given object is the SDK's login Activity, so callers can
        		// recognise its screen.
        		return value instanceof GenLoginAuthActivity;
        	}
        }else{
        	authHelper.quitAuthActivity();
        }
        return super.handleOption(option, value);
    }
    
    @Override
    public void requestPhoneInfo(final AuthCallback callback) {
        Logger.error(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + appId + StringDecoder.decode(new byte[] {}, new byte[] {}) + appKey);
        authHelper.getPhoneInfo(appId, appKey, new ResultListener() {

            @Override
            public void onResult(boolean success, int code, JSONObject result) {
                // Unlike the login listener, this one forwards the helper's success flag, because
                // processLoginResult uses it to choose which fields decide the outcome.
                processLoginResult(success, result, callback);
            }
        });
    }

    public boolean checkActivityRegistered(Context context) {
        try {
            // Returns false when the Activity is not declared in the manifest and also when the
            // check itself throws.
            if (!DeviceInfo2.isActivityDeclared(context,  GenLoginAuthActivity.class)) {
                Logger.error2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + GenLoginAuthActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}), e);
            return false;
        }
    }

    @Override
    public void startLoginAuth(final AuthCallback callback) {
        Logger.error(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + appId + StringDecoder.decode(new byte[] {}, new byte[] {}) + appKey);
        // A theme built from an empty builder is set on every login and replaces any config set on
        // the helper earlier.
        authHelper.setAuthThemeConfig((new GenAuthThemeConfig.Builder()).build());
        super.startLoginAuth(callback);
    }
}
