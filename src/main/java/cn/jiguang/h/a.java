/*
 * Wraps JCoreManager.onEvent calls in typed static getters. Each getter passes the context and an
 * integer event code, checks the runtime type of the returned Object, and falls back to a fixed
 * default when the type doesn't match or any Throwable is thrown. Callers therefore never see an
 * exception or a wrongly typed value, only a default such as an empty string, 0, 1, true, null or
 * an empty JSONObject. The package lookup is the only method with a second path, a direct
 * PackageManager call chosen by JConstants.SDK_VERSION_INT.
 */
package cn.jiguang.h;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.JConstants;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class a {

    /**
     * Returns null when the context is null, the name is empty, flags is negative, the lookup
     * throws, or event 99 returns something other than a PackageInfo. For example, SDK_VERSION_INT
     * 331 goes straight to PackageManager, while 332 uses the event.
     */
    public static PackageInfo a(Context context, String packageName, int flags) {
        PackageInfo packageInfo = null;
        try {
            if (context != null && !TextUtils.isEmpty(packageName) && flags >= 0) {
                // Newer cores answer the package lookup through the core event channel
                if (JConstants.SDK_VERSION_INT >= 332) {
                    Object object = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 99, null, null, packageName, flags);
                    if (object instanceof PackageInfo) {
                        packageInfo = (PackageInfo) object;
                    }
                } else {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, flags);
                }
            }
        } catch (Throwable throwable) {
        }
        return packageInfo;
    }

    public static String a(Context context) {
        try {
            // Event 4 carries only the context. A null or non-String result gives the empty
            // string, so callers can't tell a failure from an empty value.
            Object object = JCoreManager.onEvent(context, null, 4, null, null);
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    /**
     * Passes the given object and key to event 26. Any non-JSONObject result yields a new empty
     * JSONObject, never the input itself.
     */
    public static JSONObject a(Context context, JSONObject jsonObject, String key) {
        try {
            Object object = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 26, null, null, jsonObject, key);
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            }
        } catch (Throwable throwable) {
        }
        return new JSONObject();
    }

    /**
     * Events 7, 6 and 8 below follow the same String-or-empty pattern as event 4.
     */
    public static String b(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, null, 7, null, null);
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    /**
     * Unboxes a Long from event 20, so 0 stands for both a failure and a genuine zero.
     */
    public static long c(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, null, 20, null, null);
            if (object instanceof Long) {
                return (Long) object;
            }
        } catch (Throwable throwable) {
        }
        return 0;
    }

    public static String d(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, null, 6, null, null);
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Throwable throwable) {
        }
        return "";
    }


    public static String e(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 8, null, null);
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    /**
     * Defaults to 1, not 0, when event 102 gives no Integer.
     */
    public static int f(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 102, null, null);
            if (object instanceof Integer) {
                return (Integer) object;
            }
        } catch (Throwable throwable) {
        }
        return 1;
    }

    public static String g(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 34, null, null);
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    /**
     * Defaults to true when event 58 fails or returns a non-Boolean, so a failure reads as the
     * affirmative case.
     */
    public static boolean h(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 58, null, null);
            if (object instanceof Boolean) {
                return (Boolean) object;
            }
        } catch (Throwable throwable) {
        }
        return true;
    }

    /**
     * Unlike the other string getters, this returns null rather than the empty string on failure,
     * so callers must null-check.
     */
    public static String i(Context context) {
        try {
            Object object = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 107, null, null);
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }
}
