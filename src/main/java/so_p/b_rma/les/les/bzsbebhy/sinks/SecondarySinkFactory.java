/*
 * Factory singleton passed by CompositeEventSink to so_p_2.sa_r_ for its secondary delegate.
 * invoke returns a new SleepReminder on each call.
 */
package so_p.b_rma.les.les.bzsbebhy.sinks;

import _she.om.b_rma._she_2;

import app.notification.widget.SleepReminder;

public final class SecondarySinkFactory extends _she_2<SleepReminder>
        implements _she.om.sbsmb_.les<SleepReminder> {
    public static final SecondarySinkFactory INSTANCE = new SecondarySinkFactory();

    public SecondarySinkFactory() {
        super(0);
    }

    @Override
    public final SleepReminder invoke() {
        // Keeps nothing, so any reuse depends on the holder.
        return new SleepReminder();
    }
}
