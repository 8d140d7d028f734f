/*
 * Holds the static endpoint tables and override settings that the connection code draws on when
 * choosing where to connect. The static initializer fills a primary map and a backup map, all on
 * port 19000, while the test maps and test host strings start empty. Each test-aware getter
 * returns its test value only when JCoreManager reports a test environment and that value is set,
 * otherwise the production value. saveRemoteConfig parses a JSON reply and persists up to two host
 * strings, which getStoredBackupHost and getStoredHost later read back from preferences, falling
 * back to built-in defaults when nothing was stored.
 */
package cn.jiguang.config3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.codec.StringDecoder;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class HostConfig {

    /**
     * Host-to-port maps keep insertion order, so anything iterating them sees hosts in the order
     * they were put; an entry whose key equals an earlier one replaces it rather than adding a new
     * one.
     */
    public static final LinkedHashMap<String, Integer> primaryHosts;
    public static final LinkedHashMap<String, Integer> backupHosts;
    public static final LinkedHashMap<String, Integer> testPrimaryHosts;
    public static final LinkedHashMap<String, Integer> testBackupHosts;

    public static int retryLimit;
    public static String serviceKey;
    /**
     * When set, ProbeTask.probeAddress replaces the host of each probed address with this value
     * and re-resolves it; overridePort likewise replaces the port whenever it is above zero.
     */
    public static String overrideHost;
    public static int overridePort;
    public static String testCoreHost;
    public static String testExtraHost;
    public static String testAppHost;
    public static String testSdkHost;

    static {
        primaryHosts = new LinkedHashMap();
        String str = StringDecoder.decode(new byte[0], new byte[0]);
        Integer PORT = 19000;
        primaryHosts.put(str, PORT);
        primaryHosts.put(StringDecoder.decode(new byte[0], new byte[0]), PORT);
        primaryHosts.put(StringDecoder.decode(new byte[0], new byte[0]), PORT);
        backupHosts = new LinkedHashMap<>();
        try {
            // Flag 2 is Base64.NO_WRAP. All four strings are decoded before any put, so a failure
            // while decoding leaves backupHosts empty rather than partly filled.
            String stack1 = new String(Base64.decode(StringDecoder.decode(new byte[0], new byte[0]), 2));
            String stack2 = new String(Base64.decode(StringDecoder.decode(new byte[0], new byte[0]), 2));
            String stack3 = new String(Base64.decode(StringDecoder.decode(new byte[0], new byte[0]), 2));
            String stack4 = new String(Base64.decode(StringDecoder.decode(new byte[0], new byte[0]), 2));

            backupHosts.put(stack1, PORT);
            backupHosts.put(stack2, PORT);
            backupHosts.put(stack3, PORT);
            backupHosts.put(stack4, PORT);
        } catch (Throwable th) {
        }
        testPrimaryHosts = new LinkedHashMap<>();
        testBackupHosts = new LinkedHashMap<>();
        // Empty test strings make every test-aware getter fall through to its production value
        // until one is assigned.
        testAppHost = "";
        testSdkHost = "";
        testCoreHost = "";
        testExtraHost = "";
    }

    /**
     * Precedence is the test host, then the value saveRemoteConfig stored under the fourth
     * persistent item, then a built-in default.
     */
    public static String getStoredHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testAppHost)) {
            return testAppHost;
        }

        String str = PrefsUtil.readValue(context, ConfigItem.stringEmptyPersistentFourth());
        if (!TextUtils.isEmpty(str)) {
            return str;
        } else {
            return StringDecoder.decode(new byte[0], new byte[0]);
        }
    }

    public static LinkedHashMap<String, Integer> getPrimaryHosts() {
        if (JCoreManager.isTestEnv() && !testPrimaryHosts.isEmpty()) {
            return testPrimaryHosts;
        } else {
            return primaryHosts;
        }
    }

    /**
     * Empty content is only logged. Otherwise one JSON field goes to the fifth persistent item and
     * a second to the fourth; a field that is absent or empty is skipped, so a previously stored
     * value survives, and malformed JSON is swallowed before anything is stored.
     */
    public static void saveRemoteConfig(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            Logger.warnRelease2(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + content);
            try {
                JSONObject jSONObject = new JSONObject(content);
                String str = StringDecoder.decode(new byte[0], new byte[0]);
                String optString = jSONObject.optString(str);

                Logger.debugRelease(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + optString);
                if (!TextUtils.isEmpty(optString)) {
                    PrefsUtil.save(context, new ConfigItem[]{(ConfigItem) ConfigItem.stringEmptyPersistentFifth().setValue(optString)});
                }
                String str2 = StringDecoder.decode(new byte[0], new byte[0]);
                String optString2 = jSONObject.optString(str2);
                Logger.debugRelease(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + optString2);
                if (!TextUtils.isEmpty(optString2)) {
                    PrefsUtil.save(context, new ConfigItem[]{(ConfigItem) ConfigItem.stringEmptyPersistentFourth().setValue(optString2)});
                }
            } catch (Throwable th) {
            }
        }
    }

    public static String getStoredBackupHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testSdkHost)) {
            return testSdkHost;
        }
        String str = PrefsUtil.readValue(context, ConfigItem.stringEmptyPersistentFifth());
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return StringDecoder.decode(new byte[0], new byte[0]);
    }

    public static LinkedHashMap<String, Integer> getBackupHosts() {
        if (JCoreManager.isTestEnv() && !testBackupHosts.isEmpty()) {
            return testBackupHosts;
        } else {
            return backupHosts;
        }
    }

    /**
     * Returns testCoreHost, not testSdkHost, when in a test environment and it is set; otherwise a
     * built-in default.
     */
    public static String getTestSdkHost() {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testCoreHost)) {
            return testCoreHost;
        } else {
            return StringDecoder.decode(new byte[0], new byte[0]);
        }
    }

    /**
     * Unlike the other getters, falls back to an empty string rather than a decoded default.
     */
    public static String getTestExtraHost() {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testExtraHost)) {
            return testExtraHost;
        } else {
            return "";
        }
    }
}
