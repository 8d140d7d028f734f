/*
 * Reaches members of other classes by reflection, with every class, method and field name supplied
 * through StringDecoder. invokeBridge calls one static method that takes a Context, package name,
 * int code, extension string, Bundle and argument array, and the query methods are thin wrappers
 * that each pass a fixed code and check the type of the result. The other methods read static
 * fields or call a singleton's method. Failures are caught and logged at debug level, and callers
 * get null, 0, false or an empty string instead of an exception. isFlagEnabled and getCachedName
 * keep what they read in static fields and read it again only while that cache is unset.
 */
package cn.jiguang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;

public class ServiceBridge {
    /**
     * Null until isFlagEnabled first reads a Boolean from the target field; after that the field
     * is not read again.
     */
    public static Boolean cachedFlag;
    /**
     * Only a non-empty value counts as cached; null or empty makes getCachedName look up the field
     * again.
     */
    public static String cachedName;

    // Calls the bridge method through reflection; returns null when the call fails.
    public static Object invokeBridge(Context context, String packageName, int serviceConstant, String extesion, Bundle bundle, Object... args) {
        try {
            Class bridgeClz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The lookup needs these six parameter types exactly; a target method with any other
            // signature throws here and the call returns null.
            Method method = bridgeClz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Context.class, String.class, Integer.TYPE, String.class, Bundle.class, Object[].class);

            // The receiver is null, so the target method must be static; args is passed as the
            // single Object[] parameter, not spread into separate arguments.
            return method.invoke(null, context, packageName, serviceConstant, extesion, bundle, args);
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
                    + t.getMessage());
        }
        return null;
    }

    public static int getIntConstant() {
        try {
            Class targetClz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Field field = targetClz.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // setAccessible lets a private field be read; field.get(null) then works only for a
            // static field.
            field.setAccessible(true);

            Object v = field.get(null);
            if (v instanceof Integer) {
                // A value of any other type falls through to the default 0, which cannot be told
                // apart from a stored 0.
                return (Integer) v;
            }
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }

        return 0;
    }

    public static String getStringConstant() {
        try {
            Class targetClz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Field field = targetClz.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);

            Object v = field.get(null);
            if (v instanceof String) {
                // A null or non-String value gives the empty string, as does any failure.
                return (String) v;
            }
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
                    + t.getMessage());
        }

        return "";
    }

    public static boolean isFlagEnabled() {
        try {
            if (cachedFlag != null) return cachedFlag;

            Class targetClz = Class.forName(StringDecoder.decode(new byte[]{103, 102, 42, 98, 109, 111, 113, 105, 106, 111,
                    42, 97, 106, 124, 97, 122, 106, 105, 104, 38, 78, 75, 107, 102, 119, 124, 101, 102, 112, 123}, new byte[]{}));
            // getField finds only public fields, including inherited ones, unlike the
            // getDeclaredField lookups in the other methods.
            Field flagField = targetClz.getField(StringDecoder.decode(new byte[]{-122, -95, -101, -86, -99, -95, -114, -93, -112, -70, -100, -86}, new byte[]{}));
            flagField.setAccessible(true);
            Object v = flagField.get(null);
            if (v instanceof Boolean) cachedFlag = (Boolean) v;
            // If the value is not a Boolean and nothing was cached, unboxing null throws, the
            // catch below handles it, and false is returned.
            return cachedFlag;
        } catch (Throwable e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return false;
    }

    public static Map<Integer, Bundle> getBundleMap() {
        try {
            Class targetClz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method instanceMethod = targetClz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method mapMethod = targetClz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The first method is called statically to get an instance, and the second is called
            // on that instance to get the map.
            Object instance = instanceMethod.invoke(null);
            Object v = mapMethod.invoke(instance);
            if (v instanceof Map) {
                // Only the Map type is checked; its keys and values are cast unchecked, so a wrong
                // entry type shows up later in the caller.
                return (Map<Integer, Bundle>) v;
            }
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
                    + t.getMessage());
        }
        return null;
    }

    public static String queryString(Context context) {
        // Asks the bridge for operation code 6 with no package, extension or bundle; any
        // non-String result, including null from a failed call, gives null.
        Object name = invokeBridge(context, null, 6, null, null, new Object[0]);
        return (name instanceof String) ? (String) name : null;
    }

    public static PackageInfo queryPackageInfo(Context context, Object... args) {
        // The caller's args are handed through to the bridge as they are, with code 98.
        Object info = invokeBridge(context, null, 98, null, null, args);
        return (info instanceof PackageInfo) ? (PackageInfo) info : null;
    }

    public static long queryLong(Context context) {
        Object ret = invokeBridge(context, null, 20, null, null, new Object[0]);
        // Any result other than a Long, including a failed call, is reported as 0.
        return (ret instanceof Long) ? (Long) ret : 0;
    }

    public static String getCachedName() {
        try {
            if (!TextUtils.isEmpty(cachedName))
                return cachedName;

            Class targetClz = Class.forName(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            Field field = targetClz.getDeclaredField(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            field.setAccessible(true);
            Object v = field.get(null);
            if (v instanceof String) {
                // If the field is not a String, cachedName stays as it was and is returned, and
                // that may be null.
                cachedName = (String) v;
            }

            return cachedName;
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{})
                    + t.getMessage());
        }

        // Only a thrown failure reaches here; the empty string is not cached, so the next call
        // tries the lookup again.
        return "";
    }
}
