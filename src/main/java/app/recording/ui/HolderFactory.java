package app.recording.ui;

import runtime.jvm.internal.LambdaBase;
import runtime.jvm.functions.Callback2;

public final class HolderFactory extends LambdaBase<OverlayWindow> implements Callback2<OverlayWindow> {
    public static final HolderFactory INSTANCE = new HolderFactory();

    @Override
    public final OverlayWindow invoke() {
        return new OverlayWindow();
    }

    public HolderFactory() {
        super(0);
    }
}
