/*
 * Resolves an identifier string from the device's subscription data, with str as the default that
 * every path returns when it finds nothing. resolveDeviceId picks the path by API level: from 22
 * on, resolveByStrategy runs a content-provider query and a numeric slot lookup in an order set by
 * ActionEntry.isSpecificBrand(), and below 22 it uses fallbackId. Each step signals a miss by
 * returning str itself, so callers treat a result equal to str as nothing found and move to the
 * next step. The final result is logged, and an empty one is replaced by str.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.codec.StringDecoder;

public class DeviceIdResolver {

    /**
     * Passes a decoded default to resolveDeviceId, which returns that default when no strategy
     * yields a non-empty value.
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        return resolveDeviceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String resolveDeviceId(Context context, String str) {
        String str2;
        // From API 22 on the strategy path runs; on older devices only the legacy path runs.
        if (Build.VERSION.SDK_INT >= 22) {
            str2 = resolveByStrategy(context, str);
        } else {
            str2 = resolveLegacy(context, str);
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str2);
        // Both null and empty results fall back to str, so the caller gets str rather than an
        // empty value.
        return !TextUtils.isEmpty(str2) ? str2 : str;
    }

    public static String queryProviderId(Context context, String str) {
        // A null subscription id, or the value -1, skips the query entirely, and the method
        // returns str.
        Integer subscriptionId = ActionEntry.getSubscriptionId(context, false);
        Cursor cursor = null;
        String str2 = null;
        if (subscriptionId != null) {
            try {
                if (-1 != subscriptionId.intValue()) {
                    Uri parse = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The subscription id is passed as the only selection argument, so rows are
                    // filtered to that subscription.
                    cursor = context.getContentResolver().query(parse, new String[] {}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[] {String.valueOf(subscriptionId)}, null);
                    if (cursor != null) {
                        // The last matching row wins
                        while (cursor.moveToNext()) {
                            str2 = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + subscriptionId);
                        }
                    }
                }
            } catch (Throwable th) {
                // On any failure the message is logged and the cursor closed, and a value read
                // before the failure is still returned; otherwise str is returned.
                try {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return TextUtils.isEmpty(str2) ? str : str2;
            }
        }
        // On the normal path the cursor is closed here, because the finally block only covers the
        // failure path.
        if (cursor != null) {
            cursor.close();
        }
        return TextUtils.isEmpty(str2) ? str : str2;
    }

    public static String fallbackId(Context context, String str) {
        String str2 = null;
        if (!TextUtils.isEmpty(str2)) {
            return str2;
        }
        return str;
    }

    public static String resolveByStrategy(Context context, String str) {
        // A brand match tries the provider query first, and any other device tries the numeric
        // slot lookup first.
        return ActionEntry.isSpecificBrand() ? resolveWithPrimary(context, str) : resolveWithSecondary(context, str);
    }

    public static String resolveWithPrimary(Context context, String str) {
        String queryProvider = queryProvider(context, str);
        // Each step returns str on a miss, so equality with str means this step found nothing. For
        // example, if the query finds no row, it returns str and control moves on to fallbackId.
        if (queryProvider != null && !queryProvider.equals(str)) {
            return queryProvider;
        }
        String fallbackId = fallbackId(context, str);
        if (fallbackId != null && !fallbackId.equals(str)) {
            return fallbackId;
        }
        return resolveNumericId(context, str);
    }

    public static String resolveWithSecondary(Context context, String str) {
        String resolveNumericId = resolveNumericId(context, str);
        if (resolveNumericId != null && !resolveNumericId.equals(str)) {
            return resolveNumericId;
        }
        String queryProvider = queryProvider(context, str);
        if (queryProvider != null && !queryProvider.equals(str)) {
            return queryProvider;
        }
        return fallbackId(context, str);
    }

    public static String queryProvider(Context context, String str) {
        return queryProviderId(context, str);
    }

    public static String resolveNumericId(Context context, String str) {
        // The slot number comes from the current subscription id. For example, a lookup result of
        // 2 returns "2", and any negative result returns str.
        int subIdBySlot = ActionEntry.getSubIdBySlot(context, ActionEntry.getSubscriptionId(context, false).intValue());
        if (subIdBySlot >= 0) {
            return String.valueOf(subIdBySlot);
        }
        return str;
    }

    public static String resolveLegacy(Context context, String str) {
        return fallbackId(context, str);
    }
}
