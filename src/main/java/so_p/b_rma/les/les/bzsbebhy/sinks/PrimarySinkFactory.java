/*
 * Factory singleton passed by CompositeEventSink to so_p_2.sa_r_ for its primary delegate. invoke
 * returns a new RecordingRowBinder on each call.
 */
package so_p.b_rma.les.les.bzsbebhy.sinks;

import _she.om.b_rma._she_2;

import app.recording.ui.RecordingRowBinder;

public final class PrimarySinkFactory extends _she_2<RecordingRowBinder>
        implements _she.om.sbsmb_.les<RecordingRowBinder> {
    public static final PrimarySinkFactory INSTANCE = new PrimarySinkFactory();

    public PrimarySinkFactory() {
        super(0);
    }

    @Override
    public final RecordingRowBinder invoke() {
        return new RecordingRowBinder();
    }
}
