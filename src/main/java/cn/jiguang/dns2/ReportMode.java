/*
 * Holds a process-wide report mode (0–3) and resolves the effective mode from it and a recommended
 * value. recordReport stores a caller's mode in reportCounts under a configuration-plus-uid key
 * and, when a uid is available, persists it in SettingsStore.
 */
package cn.jiguang.dns2;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.report6.SdkSettings;
import cn.jiguang.util2.ConfigAccessor;
import cn.jiguang.util2.UidUtils;
import cn.jiguang.config4.SettingKey;
import cn.jiguang.config4.SettingsStore;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class ReportMode {

    public static ReportMode instance;

    /**
     * Static and shared by all callers; setMode keeps it within 0–3.
     */
    public static int mode = 0;

    /**
     * Key is the alternate config string followed by the uid, which stays empty when the config
     * string is not the constant checked in recordReport.
     */
    public final Map<String, Integer> reportCounts = new HashMap<>();

    public static ReportMode getInstance() {
        if (instance == null) {
            synchronized (ReportMode.class) {
                if (instance == null) {
                    instance = new ReportMode();
                }
            }
        }
        return instance;
    }

    public static void setMode(int mode) {
        // Values outside 0–3 are ignored, and the previous mode is kept.
        if (mode <= 3 && mode >= 0) {
            ReportMode.mode = mode;
        }
    }

    /**
     * When the config string equals the constant, the mode is recorded only if uid support is
     * enabled and a non-empty uid exists; other config strings are recorded under the config
     * string alone.
     */
    public void recordReport(Context context, int mode) {
        String configAltStr = ConfigAccessor.getStringConfigAlt(context);
        boolean isMain = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configAltStr);
        boolean isValidUid = false;
        String uid = "";
        if (isMain && SdkSettings.isUidEnabled(context)) {
            uid = UidUtils.getUid(context);
            isValidUid = !TextUtils.isEmpty(uid);
        }
        if (!isMain || isValidUid) {
            reportCounts.put(configAltStr + uid, mode);
        }
        if (isValidUid) {
            SettingsStore.set(context, new SettingKey[]{SettingKey.reportMode(uid).withValue(mode)});
        }
    }


    /**
     * Static mode 1 or 2 overrides the recommendation. Otherwise a recommendation of 1 or 2 wins,
     * and anything else falls back to the static mode. For example, mode 0 with recommendation 2
     * gives 2, and mode 3 with recommendation 5 gives 3.
     */
    public int resolveMode(int recommendMode) {
        if (mode == 2) {
            return mode;
        } else if (mode == 1) {
            return mode;
        } else {
            int ret;
            switch (recommendMode) {
                case 2:
                    ret = 2;
                    break;
                case 1:
                    ret = 1;
                    break;
                default:
                    ret = mode;
            }
            return ret;
        }
    }

}
