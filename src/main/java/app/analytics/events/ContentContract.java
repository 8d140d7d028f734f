/*
 * Builds an app-specific tag and content URI from the package name plus decoded string pieces, and
 * sorts integer status codes into ranges. The range checks are independent pure functions, and
 * isSuccessOrError combines the success and error tests. The tag and URI helpers need a non-null
 * Context. getContentUri builds on getAppTag, so both share the same package-derived middle part
 * and any change to the tag also changes the URI.
 */
package app.analytics.events;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.codec.StringDecoder;

public final class ContentContract implements BaseColumns {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Appends two decoded suffixes to the package name, so the tag differs for each installed
     * package. A null context throws NullPointerException.
     */
    public static String getAppTag(Context context) {
        return context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Places the tag between a decoded prefix and a decoded suffix, then parses the joined string
     * into a Uri.
     */
    public static Uri getContentUri(Context context) {
        return Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + getAppTag(context) + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * True only for 400 through 599 inclusive. For example, 404 and 599 pass, while 399 and 600
     * fail.
     */
    public static boolean isErrorCode(int status) {
        if (status < 400 || status >= 600) {
            return false;
        }
        return true;
    }

    /**
     * Matches exactly five values: 190, 192, 194, 195 and 196. Nearby values such as 191 and 193
     * return false.
     */
    public static boolean isSpecialCode(int status) {
        if (status == 190 || status == 192 || status == 195 || status == 194 || status == 196) {
            return true;
        }
        return false;
    }

    /**
     * True for the half-open range 200 to 299, so 200 passes and 300 fails.
     */
    public static boolean isSuccessCode(int status) {
        if (status < 200 || status >= 300) {
            return false;
        }
        return true;
    }

    /**
     * Same result as isSuccessCode(status) || isErrorCode(status). For example, 250 passes the
     * outer test, 450 passes the inner one, and 350 fails both.
     */
    public static boolean isSuccessOrError(int status) {
        if (status < 200 || status >= 300) {
            if (status < 400 || status >= 600) {
                return false;
            }
            return true;
        }
        return true;
    }
}
