/*
 * Provides type checks for values pulled out of Android Bundles and a copier that passes each
 * source entry to BundleValidator.dispatchEvent.
 */
package app.dispatch2;

import android.os.Bundle;

import app.bundle.BundleValidator;
import app.codec.StringDecoder;

import java.util.ArrayList;

public class BundleUtils {

    public static boolean isString(final Object object) {
        return object instanceof String;
    }

    /**
     * Only boxed Integer and Long count as integral, so Short and Byte values return false.
     */
    public static boolean isIntegral(final Object object) {
        return object instanceof Integer || object instanceof Long;
    }

    /**
     * Only boxed Double and Float count; a String holding a number returns false.
     */
    public static boolean isFloating(final Object object) {
        return object instanceof Double || object instanceof Float;
    }

    public static boolean isBoolean(final Object object) {
        return object instanceof Boolean;
    }

    public static boolean isArrayList(final Object object) {
        return object instanceof ArrayList;
    }

    /**
     * Each key of source goes to BundleValidator.dispatchEvent together with its value and both
     * bundles, so whatever reaches destination is decided there and not by a plain put.
     */
    public static void copyBundle(final Bundle destination, final Bundle source) {
        for (final String key : source.keySet()) {
            BundleValidator.dispatchEvent(key, source.get(key), destination, source);
        }
    }

        public static void report(int level, String message) {

            }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
