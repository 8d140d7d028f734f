package app.recording.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class HolderFactory extends Lambda<OverlayWindow> implements Function0<OverlayWindow> {
    public static final HolderFactory INSTANCE = new HolderFactory();

    @Override
    public final OverlayWindow invoke() {
        return new OverlayWindow();
    }

    public HolderFactory() {
        super(0);
    }
}
