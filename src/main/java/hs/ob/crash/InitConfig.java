/*
 * Adds device details to the crash loader's configuration, with static helpers that turn a config
 * or an app-info provider into report strings. On a null input each helper returns null, or an
 * empty string for describeAppInfo, instead of throwing.
 */
package hs.ob.crash;

import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import app.crashlog.CrashReportBuilder;
import app.loader.LoaderConfig;

/** The crash handler's settings as the app gives them; subclasses say what the device info is. */
public class InitConfig extends LoaderConfig {

    /** Free text about the device that goes with each report. */
    public String getDeviceInfo() {
        return Build.MANUFACTURER + ' ' + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceId(LoaderConfig config) {
        if (config == null || config.getApplication() == null) {
            return null;
        }
        try {
            // ANDROID_ID is read through the application's content resolver, and any failure
            // yields null.
            return Settings.Secure.getString(config.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getExtra(LoaderConfig config) {
        return config instanceof InitConfig ? ((InitConfig) config).getDeviceInfo() : null;
    }

    public static String describeAppInfo(CrashReportBuilder.AppInfoProvider info) {
        if (info == null) {
            return "";
        }
        // Fields are joined with slashes in the order process, session, start time, channel, for
        // example main/abc/42/store.
        return info.getProcessName() + '/' + info.getSessionId() + '/' + info.getStartTime() + '/' + info.getChannel();
    }

    public static String buildExtraInfo(CrashReportBuilder.AppInfoProvider info) {
        if (info == null) {
            return null;
        }
        try {
            // A null field is left out of the JSON, since put with a null value removes the key.
            // Any exception gives null.
            JSONObject json = new JSONObject();
            json.put("process", info.getProcessName());
            json.put("session", info.getSessionId());
            json.put("start", info.getStartTime());
            json.put("channel", info.getChannel());
            return json.toString();
        } catch (Throwable t) {
            return null;
        }
    }
}
