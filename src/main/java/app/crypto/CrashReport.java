/*
 * Holds three unrelated Android helpers behind one shared instance: signing a parameter map,
 * checking for an available network and converting dp to pixels.
 */
package app.crypto;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import app.codec.StringDecoder;
import app.launcher.Sdk;

public final class CrashReport {
    public static final CrashReport INSTANCE = new CrashReport();

    /***** 根据参数给定的参数集合生成签名 *****/
    public final String signParams(Map<String, String> params) {
        String codeApkSign = null;
        // The config value serves as the private key; any exception from signing, such as
        // SignatureUtil rejecting empty text, is swallowed and null is returned.
        try {
            //生成签名
            codeApkSign = CacheType.sign(params, Sdk.ConfigHolder.getInstance().getConfig());
        } catch (Exception e) {
        }
        return codeApkSign;
    }

    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm  =
                (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at scaledDensity
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp  * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
