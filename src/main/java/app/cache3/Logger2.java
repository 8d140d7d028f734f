/*
 * Static logging front end over android.util.Log that is switched off by default. Every public
 * method ends in log, which returns false without logging while enabled is false. When logging is
 * on, log formats the message with Locale.US, sends it to the Log call for the given priority
 * code, and returns true. Both tags and the message templates come from StringDecoder.
 */
package app.cache3;

import android.util.Log;

import app.codec.StringDecoder;

import java.util.Locale;

public final class Logger2 {

	/**
	 * Tag used only for priority 5 (info); the other priorities use tag.
	 */
	public static String defaultTag = StringDecoder.decode(new byte[] {}, new byte[] {});
	public static String tag = StringDecoder.decode(new byte[] {}, new byte[] {});

	/**
	 * Checks enabled before building the stack trace text, so nothing is built while logging is
	 * off.
	 */
	public static boolean warnThrowable(Throwable th) {
		if (!enabled)
			return false;

		return log(2, SystemUtils.stackTraceToString(th));
	}

	public static boolean debug(final String format, Object... arguments) {
		return log(1, format, arguments);
	}

	/* extra arguments can yield null */
	public static boolean log(int priority, String msg, Object... arguments) {
		// 0 : verbose
		// 1 : debug
		// 3:// error
		// 2:// warn
		// 5:// info

		if (!enabled)
			return false;

		// A null msg is replaced by a decoded string and the arguments are ignored. Without
		// arguments msg is not formatted, so log(1, "50%") prints "50%" unchanged, while log(1,
		// "%d%%", 50) gives the same text.
		if (msg == null)
			msg = StringDecoder.decode(new byte[] {}, new byte[] {});

		else if (arguments != null && arguments.length != 0)
			msg = String.format(Locale.US, msg, arguments);

		// Codes 0 and 5 both go to Log.i, with tag and defaultTag respectively; 1 goes to Log.d, 2
		// to Log.w, 3 to Log.e.
		switch (priority) {
		case 5:
			Log.i(defaultTag, msg);
			return true;
		case 1:
			Log.d(tag, msg);
			return true;
		case 2:
			Log.w(tag, msg);
			return true;
		case 3:
			Log.e(tag, msg);
			return true;
		case 0:
			Log.i(tag, msg);
			return true;
		}
		// Any other code, such as 4, logs nothing and returns false.
		return false;
	}

	/**
	 * Applies a decoded template to the class's simple name and format first, then uses the
	 * combined string as the format for c.
	 */
	public static boolean debugFor(@SuppressWarnings("rawtypes") final Class cls, final String format, Object... c) {
		return log(1,
				String.format(Locale.US,
						StringDecoder.decode(new byte[] {}, new byte[] {}),
						cls.getSimpleName(), format),
				c);
	}

	public static boolean verboseFor(@SuppressWarnings("rawtypes") final Class cls, final String format, Object... c) {
		return log(0,
				String.format(Locale.US,
						StringDecoder.decode(new byte[] {}, new byte[] {}),
						cls.getSimpleName(), format),
				c);
	}

	public static boolean verbose(String format, Object... c) {
		return log(0, format, c);
	}

	public static boolean error(String textCode, Object... args) {
		return log(3, textCode, args);
	}

	public static boolean warn(String textCode, final Object... args) {
		return log(2, textCode, args);
	}

	public static boolean errorThrowable(Throwable th) {
		if (!enabled)
			return false;

		return log(3, SystemUtils.stackTraceToString(th));
	}

	public static boolean info(String format, Object... arguments) {
		return log(5, format, arguments);
	}

	/**
	 * Global switch read by every logging call; false until set.
	 */
	public static boolean enabled = false;
}
