/*
 * Holds process-wide SDK state in static volatile fields and reads Android facts through the
 * application context. install stores the first context it receives along with the install time.
 * initialize calls install, records the build data, and sets initialized last. Accessors that need
 * a context return null, false or the given default while none is set. The device token and config
 * values live in a private preferences file reached through prefs. Events are copied into a
 * Bundle, tagged with the module name and passed to BundleSender.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.storage.BundleSender;

/**
 * The statistics/crash SDK core as the app's modules see it: the application context (set by
 * {@link #install} from the SDK's content provider, or by {@link #initialize}), the build and app
 * identity, the device token, the session key, config values and event dispatch.
 */
public final class SdkFacade {

    public static final String PREFS = "sdk_core";
    public static final String KEY_DEVICE_TOKEN = "device_token";
    /**
     * Config entries share one file with the token under this prefix: getConfigValue("host", d)
     * reads the key "config.host".
     */
    public static final String CONFIG_PREFIX = "config.";

    public static volatile Context appContext;
    public static volatile long installTime;
    public static volatile boolean initialized;
    public static volatile int buildNumber;
    public static volatile String versionName;
    public static volatile boolean debugMode;
    public static volatile int optionCode;
    public static volatile String channel;
    public static volatile boolean optionFlag;
    /**
     * Made once when the class loads, so it stays the same for the whole process and differs
     * between processes.
     */
    public static final String sessionKey = UUID.randomUUID().toString();
    /**
     * Reads through listTags copy the list while holding its lock, so callers can iterate the copy
     * without locking.
     */
    public static final List<String> tags = Collections.synchronizedList(new ArrayList<String>());
    public static volatile ExecutorService engine;

    private SdkFacade() {
    }

    /** Called once the process has a context (the SDK's content provider starts first). */
    public static synchronized void install(Context context) {
        if (context == null) {
            return;
        }
        // Only the first non-null context is kept; later calls change neither the context nor
        // installTime.
        if (appContext == null) {
            Context app = context.getApplicationContext();
            // Falls back to the given context when getApplicationContext returns null.
            appContext = app != null ? app : context;
            installTime = System.currentTimeMillis();
        }
    }

    /** The app's start-up hands the SDK its build data. */
    public static synchronized void initialize(Application app, int sdkCode, String version, boolean debug,
                                               int code, String text, boolean flag) {
        install(app);
        buildNumber = sdkCode;
        versionName = version;
        debugMode = debug;
        optionCode = code;
        channel = text;
        optionFlag = flag;
        // isEnabled reports this flag, and it is written after the build fields.
        initialized = true;
    }

    public static Context getContext2() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /** Wall-clock time (ms) at which the SDK was installed in this process. */
    public static long getUptime() {
        return installTime;
    }

    public static boolean isReady() {
        return appContext != null;
    }

    public static boolean isEnabled() {
        return initialized;
    }

    public static boolean isDebugMode() {
        // The flag from initialize wins; otherwise the manifest's debuggable flag decides, and
        // false while no context is set.
        if (debugMode) {
            return true;
        }
        Context c = appContext;
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isProduction() {
        return !isDebugMode();
    }

    public static int getBuildNumber() {
        return buildNumber;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppId2() {
        Context c = appContext;
        return c == null ? null : c.getPackageName();
    }

    public static String getAppName() {
        Context c = appContext;
        if (c == null) {
            return null;
        }
        CharSequence label = c.getApplicationInfo().loadLabel(c.getPackageManager());
        // Falls back to the package name when the label loads as null.
        return label == null ? c.getPackageName() : label.toString();
    }

    public static String getUserAgent() {
        // Before initialize or install, the missing parts print as "null", e.g. "... null/null".
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ") " + getAppId2() + '/' + versionName;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /** A random id made on first use and kept in the SDK's preferences. */
    public static synchronized String getDeviceToken() {
        // Synchronized so two first calls in this process cannot each make and store a different
        // token.
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            // 32 hex characters: a random UUID with its four dashes removed.
            token = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk asynchronously; the value is readable from these preferences at
            // once.
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }

    public static String getConfigValue(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(CONFIG_PREFIX + key, defaultValue);
    }

    public static void setConfigValue(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(CONFIG_PREFIX + key, value).apply();
        }
    }

    public static List<String> listTags() {
        synchronized (tags) {
            return new ArrayList<>(tags);
        }
    }

    public static void addTag(String tag) {
        // Null tags and tags already in the list are skipped by this check.
        if (tag != null && !tags.contains(tag)) {
            tags.add(tag);
        }
    }

    /** The SDK's background worker, started on first use. */
    public static synchronized ExecutorService getEngine() {
        if (engine == null) {
            // One daemon thread runs submitted tasks one at a time in submission order and does
            // not keep the process alive.
            engine = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "sdk-engine");
                t.setDaemon(true);
                return t;
            });
        }
        return engine;
    }

    /** A statistic event (id with values) of the module named {@code tag}. */
    public static void dispatchEvent(String tag, int eventId, Bundle values) {
        // The copy keeps the caller's Bundle free of the added key; null values become an empty
        // bundle.
        Bundle copy = values == null ? new Bundle() : new Bundle(values);
        // Overwrites any "module" entry already in the values.
        copy.putString("module", tag);
        BundleSender.sendBundle(eventId, copy);
    }

    /**
     * Null until a context is installed; MODE_PRIVATE keeps the file to this app.
     */
    public static SharedPreferences prefs() {
        Context c = appContext;
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
