/*
 * Singleton callback passed to Launcher.launchTask when the sleep timer picker opens; invoke casts
 * its argument to AdParams and sets the ad group to a decoded string.
 */
package quarirex;

import app.codec.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.bootstrap.params.AdParams;

public final class TimerPickerLog extends Lambda implements Function1 {
    public static final TimerPickerLog INSTANCE = new TimerPickerLog();

    public final void applyParams(AdParams params) {
        params.setAdGroup(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public TimerPickerLog() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        this.applyParams((AdParams) value);
        return Unit.INSTANCE;
    }
}
