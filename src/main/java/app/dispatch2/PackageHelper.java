/*
 * Wraps PackageManager lookups for the app's own package: package info, app label, install times,
 * device model and a 16-byte prefix of the signing certificate.
 */
package app.dispatch2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.Nullable;

public class PackageHelper {


    /**
     * Returns null when the lookup throws any exception; callers must handle null.
     */
    @Nullable
    public static PackageInfo getPackageInfo4(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 16384);
        } catch (final Exception ignored) {
        }
        return packageInfo;
    }

    /**
     * 获取应用名称
     */
    public static String getAppLabel(final Context context) {
        // This assumes getPackageInfo4 returned non-null; the label resource is then resolved
        // through the app's own Resources.
        PackageInfo packageInfo = getPackageInfo4(context);
        int labelRes = packageInfo.applicationInfo.labelRes;
        return context.getResources().getString(labelRes);
    }

    public static long getFirstInstallTime(final Context context) {
        PackageInfo packageInfo = getPackageInfo4(context);
        // Returns 0 on a failed lookup; DurationChecks.isRecent relies on this value.
        return packageInfo != null ? packageInfo.firstInstallTime : 0;
    }

    /**
     * 当前包是否为首次安装
     */
    public static boolean isFirstInstall(final Context context){
        boolean firstInstall = false;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(),
                            0);
            // Equal install and update times mean the package has never been updated since it was
            // installed.
            firstInstall = (packageInfo.firstInstallTime == packageInfo.lastUpdateTime);
        } catch (final PackageManager.NameNotFoundException e) {
            firstInstall = false;
        }
        return firstInstall;
    }

    public static String getModel() {
        String mMobModel=android.os.Build.MODEL;
        return mMobModel;
    }

    /**
     * Returns a copy of the first 16 bytes of the first signature's encoding, or null when there
     * are no signatures or the package isn't found. An encoding shorter than 16 bytes makes
     * arraycopy throw IndexOutOfBoundsException, and nothing here catches it.
     */
    public static byte[] getSignatureBytes(final Context context) {
        try {
            final byte[] retBytes =  new byte[16];
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            final Signature[] signatures = info.signatures;
            if (signatures != null) {
                System.arraycopy(signatures[0].toByteArray(), 0, retBytes, 0, 16);
                return retBytes;
            }
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }



}
