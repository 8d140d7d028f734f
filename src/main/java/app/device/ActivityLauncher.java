/*
 * Static helpers that fetch system services and start activities through the application context.
 * Launch failures come back as a boolean instead of an exception, and startActivityWithFlag can
 * add the new-task flag before it delegates to startActivitySafely.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

	public static Object getSystemServiceByName(Context context, String serviceName) {
		return context.getApplicationContext().getSystemService(serviceName);
	}
	
	public static boolean startActivitySafely(Context context, Intent intent) {
		boolean success = false;
		try {
			context.getApplicationContext().startActivity(intent);
			success = true;
		} catch (Exception ex) {
			success = false;
		}
		return success;
	}
	
	public static boolean startActivityWithFlag(Context context, Intent intent, boolean newTask) {
		boolean success = false;
		if (newTask) {
			// An application context is not an activity, so launches from it generally need this
			// flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		success = startActivitySafely(context, intent);
		return success;
	}

}
