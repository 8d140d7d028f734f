/*
 * Callback of arity one that DebouncedTabClickListener passes to Launcher.launchTask; when
 * invoked, it writes a decoded ad content string into the AdParams it receives.
 */
package app.recommend.viewmodel;

import app.bootstrap.params.AdParams;
import app.codec.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the ad content on the given params
 */
public final class ReceiverInitializer extends Lambda implements Function1 {
    public static final ReceiverInitializer INSTANCE = new ReceiverInitializer();

    @Override
    public Object invoke(Object t) {
        // The argument must be an AdParams; anything else throws ClassCastException.
        configure((AdParams) t);
        return Unit.INSTANCE;
    }

    public final void configure(AdParams params) {
        params.setAdContent(StringDecoder.decode(new byte[]{}, new byte[]{-72, -45}));
    }

    public ReceiverInitializer() {
        super(1);
    }
}
