/*
 * Resolves the milliseconds for a TimeSetting.
 */
package app.registry;

public class TimeHelper {

    public static long getMillis(TimeSetting setting) {
        try {
            // The lookup by ordinal is made, but its result is discarded and any exception is
            // ignored; the returned value always comes from setting.getMillis().
            lookupMillis(setting.ordinal());
        }
        catch (Exception e) {
            //ignore
        }
        return setting.getMillis();
    }

    /**
     * Delegates to TimeSetting.millisOf for the given ordinal.
     */
    public static long lookupMillis(int ordinal) {
        return TimeSetting.millisOf(ordinal);
    }
}
