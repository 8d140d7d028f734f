/*
 * Reads and writes booleans and strings in one named shared-preferences file, opened in
 * multi-process mode through the application context when there is one. Each put method commits
 * synchronously, so the value has been written when the method returns.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.StringDecoder;

@Deprecated
public class LegacyPrefs {

	static {
		// Runs once when the class is initialized, and its result is discarded.
		StringDecoder.decode(new byte[]{},new byte[]{});
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static SharedPreferences getPrefs(Context c) {
		Context appContext = c.getApplicationContext();
		// If the application context is null, the context that was passed in is used instead.
		if (appContext != null) {
			// Using application context
			c = appContext;
		}
		// MODE_MULTI_PROCESS makes the file reload when another process may have changed it; the
		// mode is deprecated on newer platform levels.
		return c.getSharedPreferences(StringDecoder.decode(new byte[]{},new byte[]{}), Context.MODE_MULTI_PROCESS);
	}
	
	public static void putString(Context context, String key, String value) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}
	
	public static String getString(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

}
