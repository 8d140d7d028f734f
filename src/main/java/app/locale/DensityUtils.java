package app.locale;

import android.content.res.Resources;
import android.util.TypedValue;

/** dp and sp conversions with the system display metrics. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** Converts a length in dp to pixels. */
    public static int toPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /** Converts a length in sp to pixels. */
    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
