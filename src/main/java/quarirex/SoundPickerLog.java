/*
 * Singleton callback passed to Launcher.launchTask when the sound picker opens; invoke casts its
 * argument to AdParams and sets the ad group to a decoded string.
 */
package quarirex;

import app.codec.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.bootstrap.params.AdParams;

public final class SoundPickerLog extends Lambda implements Function1 {
    public static final SoundPickerLog INSTANCE = new SoundPickerLog();

    public final void applyParams(AdParams params) {
        params.setAdGroup(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public SoundPickerLog() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        this.applyParams((AdParams) value);
        return Unit.INSTANCE;
    }
}
