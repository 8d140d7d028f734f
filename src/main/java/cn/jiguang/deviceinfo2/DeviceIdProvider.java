/*
 * Gathers three identifier strings from a class loaded by name through reflection and returns them
 * as a JSON string. getDeviceInfo uses loadClass2 to resolve the class. It creates an instance
 * with the no-argument constructor, looks up three methods that take a Context, and caches their
 * String results in the static fields. These fields are shared by every caller, and a null
 * primaryId is the only signal that loading has not been tried yet. Any failure is logged and
 * produces an empty string instead of an exception.
 */
package cn.jiguang.deviceinfo2;

import android.content.Context;
import android.os.Build;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import java.lang.reflect.Method;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class DeviceIdProvider {

    /**
     * Cached results filled by getDeviceInfo; each one stays "" when its method returns something
     * that is not a String.
     */
    public static String alternateId;
    public static String secondaryId;
    /**
     * Null only before the first getDeviceInfo call; any non-null value, even "", means the
     * reflective lookup has already been attempted.
     */
    public static String primaryId;

    /**
     * 有 Context 且系统版本 >= 29 时先用 Context 的 ClassLoader 加载，失败再用 Class.forName
     */
    public static Class<?> loadClass2(Context context, String className) throws ClassNotFoundException {
        // A null or blank name fails at once with ClassNotFoundException, before any class loader
        // is asked.
        if (className == null || className.trim().length() == 0) {
            throw new ClassNotFoundException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        boolean hasContext = false;
        if (context != null) {
            hasContext = true;
        }
        // On API 29 or higher with a context, the app's own class loader is tried first; a miss
        // there is only logged and falls through to Class.forName.
        if (hasContext && Build.VERSION.SDK_INT >= 29) {
            try {
                return context.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The final failure logs whether a context was available, then rethrows with the
            // original exception attached as the cause.
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(hasContext), e.getLocalizedMessage()));
            throw new ClassNotFoundException(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    public static String getDeviceInfo(Context context) {
        try {
            if (primaryId == null) {
                /**
                 * 只在第一次调用时通过反射读取，先全部置为空字符串
                 */
                secondaryId = "";
                DeviceIdProvider.alternateId = "";
                // Because primaryId becomes "" before any reflective call, a later failure
                // (missing class or method, or an exception from invoke) leaves it non-null, so
                // later calls skip reflection and return the empty values instead of retrying.
                primaryId = "";

                Class<?> providerClass = loadClass2(context, DeviceHelper.decryptString(StringDecoder.decode(new byte[]{100, 65, 103, 96, 126, 113, 67, 110, 73, 99, 91, 99, 24, 49, 102, 73, 118, 49, 93, 48, 70, 105, 77, 79, 26, 81, 67, 81, 124, 69, 0, 95, 92, 127, 120, 62, 73, 95, 91, 107, 29, 122, 29, 95, 77, 92, 75, 67, 125, 62, 26, 100, 26, 105, 91, 88, 127, 120, 29, 125, 22, 62, 88, 108}, new byte[]{})));

                // newInstance needs an accessible no-argument constructor; without one the
                // Throwable handler below returns "".
                Object provider = providerClass.newInstance();

                // All three methods are looked up before any is invoked, so one missing method
                // stops the process before any field is set.
                Method primaryIdMethod = providerClass.getMethod(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})), Context.class);
                Method secondaryIdMethod = providerClass.getMethod(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})), Context.class);
                Method alternateIdMethod = providerClass.getMethod(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{26, 56, 60, 15, 58, 15, 15, 81, 56, 14, 29, 22, 45, 25, 30, 46, 28, 67, 54, 29, 42, 43, 68, 71}, new byte[]{})), Context.class);
                /**
                 * 只接受返回值为 String 的结果
                 */
                Object alternateResult = alternateIdMethod.invoke(provider, context);
                if (alternateResult instanceof String) {
                    alternateId = (String) alternateResult;
                }

                // The calls run in the order alternate, secondary, primary; if a later call
                // throws, the results already stored stay cached.
                Object secondaryResult = secondaryIdMethod.invoke(provider, context);
                if (secondaryResult instanceof String) {
                    secondaryId = (String) secondaryResult;
                }

                Object primaryResult = primaryIdMethod.invoke(provider, context);
                if (primaryResult instanceof String) {
                    primaryId = (String) primaryResult;
                }
            }

            // The JSON is rebuilt on every call from the cached fields, so repeat calls give the
            // same content without running reflection again.
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{10, -127, 1, -118}, new byte[]{}), primaryId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), alternateId);

            return json.toString();
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            // Returned for any Throwable, including one thrown by json.put.
            return "";
        }
    }


}
