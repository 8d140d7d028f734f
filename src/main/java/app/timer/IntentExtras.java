/*
 * Offers a shared ExtraReader that reads a boolean extra from an Intent. It returns false when the
 * intent is null or lacks the extra. The extra's key comes from StringDecoder on each call.
 */
package app.timer;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Intent;

import app.codec.StringDecoder;

public final class IntentExtras {
    public static final ExtraReader EMPTY_READER;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        EMPTY_READER = new ExtraReader(null);
    }

    public static final class ExtraReader {
        public ExtraReader() {}

        public final boolean isFlagSet(Intent intent) {
            return intent != null
                    ? intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false) : false;
        }

        /**
         * Takes a Kotlin default-argument marker and ignores it.
         */
        public ExtraReader(DefaultConstructorMarker marker) {
            this();
        }
    }
}
