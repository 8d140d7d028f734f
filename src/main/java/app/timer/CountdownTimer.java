/*
 * Abstract countdown whose remaining amount is start minus end, floored at zero. Subclasses supply
 * those values, the active flag and a label. Each tick while active advances the end position by
 * one and reports the new remaining amount. Once nothing remains, tick opens the label through
 * SdkFacade, reports zero and returns true.
 */
package app.timer;

import app.attribution.util.AppUtils;
import app.sdk.facade.SdkFacade;

public abstract class CountdownTimer {
    public final TickListener listener;

    public CountdownTimer(TickListener listener) {
        this.listener = listener;
    }

    public abstract boolean isActive();

    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract String getLabel();

    public abstract void setPosition(long position);

    public final long getRemaining() {
        return diff(getStartTime(), getEndTime());
    }

    /** Whether the free-use time has run out while the countdown is in force. */
    public final boolean isLocked() {
        return isActive() && getRemaining() <= 0;
    }

    /**
     * Example: diff(10, 7) is 3 and diff(7, 10) is 0.
     */
    public final long diff(long start, long end) {
        long dif = start - end;
        return dif <= 0 ? 0 : dif;
    }

    public final boolean tick() {
        if (!isActive()) return false;
        long creationTime = getStartTime();
        long newPosition = getEndTime();
        long remaining = diff(creationTime, newPosition);
        // The position is not advanced after expiry, so every later active tick opens the label
        // again and returns true.
        if (remaining <= 0) {
            SdkFacade.INSTANCE.openUrl(AppUtils.getApplication(), getLabel());
            listener.onTick(remaining);
            return true;
        }
        // Example: start 10 and end 7 move the position to 8 and report 2.
        setPosition(newPosition + 1);
        listener.onTick(diff(creationTime, newPosition + 1));
        return false;
    }
}
