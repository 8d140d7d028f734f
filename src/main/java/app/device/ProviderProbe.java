/*
 * Checks whether a content provider, whose authority is built from this app's package name,
 * answers a query, and caches the result in probeState. buildAuthority and buildUri put together
 * content URIs from decoded fragments, the package name and a path, and ProviderQuery reuses
 * buildUri for its own queries. PrefsHelper reads flags stored as strings from its own
 * multi-process preferences file.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import app.codec.StringDecoder;

public class ProviderProbe {

	public static final String probeSegment = StringDecoder.decode(new byte[]{},new byte[]{});
	/**
	 * Assigned in the static block below, and is the path that isProviderAvailable queries.
	 */
	public static final String queryPath;
	
	// 0 = not probed yet, 1 = provider returned a cursor, 2 = provider returned no cursor
	public static int probeState;

	static {
		// Of these decode calls, only the one assigned to queryPath keeps its result; the others
		// run once at class load and are discarded.
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		queryPath = StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		probeState = 0;
	}
	
	/**
	 * Returns a decoded prefix followed by the package name, so each app gets its own authority.
	 */
	public static final String buildAuthority(Context cx) {
		StringBuilder b = new StringBuilder();
		b.append(StringDecoder.decode(new byte[]{},new byte[]{}));
		b.append(cx.getPackageName());
		return b.toString();
	}
	
	/**
	 * Joins a decoded leading part, the authority, a decoded separator, the given path and a
	 * decoded suffix as they are, with no escaping of targetPath.
	 */
	public static final String buildUri(Context cx, String targetPath) {
		StringBuilder b = new StringBuilder();
		b.append(StringDecoder.decode(new byte[]{},new byte[]{}));
		b.append(buildAuthority(cx));
		b.append(StringDecoder.decode(new byte[]{},new byte[]{}));
		b.append(targetPath);
		b.append(StringDecoder.decode(new byte[]{},new byte[]{}));
		return b.toString();
	}
	
	public static boolean isProviderAvailable(Context cx) {
		boolean available = false;
		Cursor cursor = null;
		// State 1 returns true without a query. State 2 falls to the default branch and returns
		// false without probing again.
		switch (probeState) {
		case 1:
			available = true;
			break;
		case 0:
			String queryUri = buildUri(cx, queryPath);
			Uri resolvedUri = Uri.parse(queryUri + StringDecoder.decode(new byte[]{89},new byte[]{}) + probeSegment + StringDecoder.decode(new byte[]{},new byte[]{}));
			try {
				// An exception leaves probeState at 0, so the next call probes again. A null
				// cursor sets state 2, and it stays for the rest of the process.
				cursor = cx.getContentResolver().query(resolvedUri, null, null, null, null);
				probeState = (cursor == null ? 2 : 1);
			} catch (Exception e) {
				// Nothing
			} finally {
				// The cursor only has to show that the provider answers, so it is closed straight
				// away.
				if (cursor != null) {
					cursor.close();
				}
			}
			if (1 == probeState) {
				available = true;
			}
			break;
		default:
			break;
		}
		return available;
	}

	public static class PrefsHelper {

		/**
		 * Prefers the application context as LegacyPrefs does, and opens its own decoded file name
		 * in multi-process mode.
		 */
		public static SharedPreferences getPrefs(Context c) {
			Context appContext = c.getApplicationContext();
			if (appContext != null) {
				// Using application context
				c = appContext;
			}
			return c.getSharedPreferences(StringDecoder.decode(new byte[]{},new byte[]{}), Context.MODE_MULTI_PROCESS);
		}

		/**
		 * Values are stored as strings. The default is turned into "true" or "false", so a missing
		 * key parses back to defaultValue. Boolean.valueOf is true only for "true" in any case, so
		 * any other stored text reads as false.
		 */
		public static boolean getBoolean(Context context, String key, boolean defaultValue) {
			boolean result = false;
			String s = getString(context, key, String.valueOf(defaultValue));
			try {
				result = Boolean.valueOf(s);
			} catch (Exception e) {
				// Nothing
			}
			return result;
		}

		public static String getString(Context context, String key, String defaultValue) {
			return getPrefs(context).getString(key, defaultValue);
		}

	}

}
