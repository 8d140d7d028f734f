/*
 * Kotlin no-argument function whose shared instance makes a new WindowOverlay on each invoke.
 * OverlayManager uses it for its lazy holder.
 */
package app.player.overlay;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class OverlayFactory extends Lambda<WindowOverlay> implements Function0<WindowOverlay> {
    public static final OverlayFactory INSTANCE = new OverlayFactory();

    public OverlayFactory() {
        super(0);
    }

    @Override
    public final WindowOverlay invoke() {
        return new WindowOverlay();
    }
}
