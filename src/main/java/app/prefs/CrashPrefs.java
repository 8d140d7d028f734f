/*
 * Deprecated pass-through that exposes two identifier lookups from Prefs under older names.
 * Neither method uses its Context parameter.
 */
package app.prefs;

import android.content.Context;

import app.codec.StringDecoder;
import app.prefs.migration.Prefs;

@Deprecated
public class CrashPrefs {

    static {
        StringDecoder.decode(new byte[]{-77, -12}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{31, 57});
        StringDecoder.decode(new byte[]{-18, 110}, new byte[]{-115, 6});
        StringDecoder.decode(new byte[]{}, new byte[]{-40, -28});
        StringDecoder.decode(new byte[]{}, new byte[]{69, 97});
        StringDecoder.decode(new byte[]{}, new byte[]{-125, -19});
    }

    public static String getDefaultName(Context context) {
        return Prefs.getIdWithFallback();
    }

    public static final String getDefaultTag(Context context) {
        return Prefs.getStoredOrGenerated();
    }

}
