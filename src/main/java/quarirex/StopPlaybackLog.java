/*
 * Singleton callback passed to Launcher.launchTask by stopPlayback. It sets the AdParams ad group
 * to one of two decoded strings, chosen by whether the player is playing at the moment it is
 * applied.
 */
package quarirex;

import app.player.PlayerBridge;
import app.codec.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.bootstrap.params.AdParams;

public final class StopPlaybackLog extends Lambda implements Function1 {
    public static final StopPlaybackLog INSTANCE = new StopPlaybackLog();

    public final void applyParams(AdParams params) {
        // Evaluated on each invoke, not when the singleton is created, so it reflects the player's
        // state at that time.
        String group = PlayerBridge.isPlaying()
                ? StringDecoder.decode(new byte[]{}, new byte[]{}) :
                StringDecoder.decode(new byte[]{}, new byte[]{});

        params.setAdGroup(group);
    }

    public StopPlaybackLog() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        this.applyParams((AdParams) value);
        return Unit.INSTANCE;
    }
}
