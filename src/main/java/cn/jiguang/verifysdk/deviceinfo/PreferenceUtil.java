package cn.jiguang.verifysdk.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.codec.StringDecoder;

/**
 * Util for simple-to-use SharedPreferences
 *
 */
public class PreferenceUtil {
	
	/**
	 * @param value stored by its own type when it is a String, Integer,
	 *            Boolean, Float or Long; any other type is stored as its string form
	 */
	public static void putPreference(Context context, String key, Object value) {
		SharedPreferences preferences = context.getSharedPreferences(
				StringDecoder.decode(new byte[]{}, new byte[]{})
				, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, ((Integer) value).intValue());
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		} else if (value instanceof Float) {
			editor.putFloat(key, ((Float) value).floatValue());
		} else if (value instanceof Long) {
			editor.putLong(key, ((Long) value).longValue());
		} else {
			editor.putString(key, value.toString());
		}

		EditorCompat.save(editor);
	}
	
	/**
	 * @param key The name of the preference to retrieve.
	 * @param defaultObject Value to return if this preference does not exist.
	 *            (value type only can be one of these type:
	 *            String,Integer,Boolean,Float,Long; null is returned for any other type)
	 */
		public static Object getPreference(Context context, String key,
				Object defaultObject) {
			SharedPreferences preferences = context.getSharedPreferences(
					StringDecoder.decode(new byte[]{}
					,new byte[]{}) , Context.MODE_PRIVATE);

			if (defaultObject instanceof String) {
				return preferences.getString(key, (String) defaultObject);
			} else if (defaultObject instanceof Integer) {
				return preferences.getInt(key, ((Integer) defaultObject).intValue());
			} else if (defaultObject instanceof Boolean) {
				return preferences.getBoolean(key, ((Boolean) defaultObject).booleanValue());
			} else if (defaultObject instanceof Float) {
				return preferences.getFloat(key, ((Float) defaultObject).floatValue());
			} else if (defaultObject instanceof Long) {
				return preferences.getLong(key, ((Long) defaultObject).longValue());
			} else {
				return null;
			}
		}

		public static class EditorCompat {

			public static final Method saveMethod = findSaveMethod();

			public static Method findSaveMethod() {
				try {
					Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
					return cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
				} catch (NoSuchMethodException unused) {
				}
				return null;
			}

			// falls back to commit() when the looked-up method is missing or fails
			public static void save(SharedPreferences.Editor editor) {
				try {
					if (saveMethod != null) {
						saveMethod.invoke(editor);
						return;
					}
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
				editor.commit();
			}
		}
}
