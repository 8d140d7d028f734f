/*
 * Uses reflection to call a method that takes two strings on a class loaded by name from the
 * context's class loader, and returns its String result.
 */
package cn.jiguang.verifysdk.deviceinfo;

import android.content.Context;

import java.lang.reflect.Method;

import app.codec.StringDecoder;

public class ReflectionHelper {
	// on any failure other than IllegalArgumentException the second argument is returned
	@SuppressWarnings("unchecked")
	public static String invokeReflect(Context context, String key, String defaultValue) {
		try {
			Class<?> clazz = context.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, new byte[]{}));
			Class<String>[] paraType = new Class[] { String.class, String.class };
			Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), paraType);
			Object[] args = new Object[] { new String(key), new String(defaultValue) };
			// Passing clazz as the receiver works only for a static method; otherwise invoke
			// throws IllegalArgumentException, which is rethrown. A null result is returned as is.
			defaultValue = (String) method.invoke(clazz, args);
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
		}
		return defaultValue;
	}
}
