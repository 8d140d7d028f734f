/*
 * Permission and settings checks for the running app. checkPermission asks the context about the
 * current process and user, and it consults targetsNewPermissions only when that call throws:
 * under the runtime-permission model the failure counts as denied, otherwise as granted.
 * isSettingEnabled reads one integer setting from the global or system table, depending on
 * platform level.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import app.codec.StringDecoder;

public class PermissionUtil {
	
	public static int checkPermission(Context context, String permission) {
		// The result starts as granted so that a failed check on an older model still reports
		// granted.
		int permissionGranted = PackageManager.PERMISSION_GRANTED;
		if (permission == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},new byte[]{}));
		}
		try {
			permissionGranted = context.checkPermission(permission, Process.myPid(), Process.myUid());
		} catch (Exception ex) {
			boolean usePermissions = targetsNewPermissions(context);
			if (usePermissions) {
				permissionGranted = PackageManager.PERMISSION_DENIED;
			}
		}
		return permissionGranted;
	}
	
	public static boolean isSettingEnabled(Context context) {
		boolean enabled = false;
		// Settings moved to the Global table in API 17, and older releases keep them in System.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A missing setting defaults to 0 and reads as disabled; only the value 1 counts as
            // enabled.
            enabled = (Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{},new byte[]{}), 0) 
            		== 1);
        } else {
            enabled = (Settings.System.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{},new byte[]{}), 0) 
            		== 1);
        }
		return enabled;
	}
	
	public static boolean targetsNewPermissions(Context context) {
		// Runtime permissions apply only when the app targets API 23 or higher and the device also
		// runs API 23 or higher.
		if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
		      Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    return true;
		}
		return false;
	}
}
