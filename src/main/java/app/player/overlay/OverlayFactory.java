package app.player.overlay;

import _she.om.b_rma._she_2;
import _she.om.sbsmb_.les;

public final class OverlayFactory extends _she_2<WindowOverlay> implements les<WindowOverlay> {
    public static final OverlayFactory INSTANCE = new OverlayFactory();

    public OverlayFactory() {
        super(0);
    }

    @Override
    public final WindowOverlay invoke() {
        return new WindowOverlay();
    }
}
