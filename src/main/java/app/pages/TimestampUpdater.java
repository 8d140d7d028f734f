/*
 * Stores the current time in milliseconds into a shared Ref.LongRef each time it is called with a
 * label. The label is only null-checked, and any holder of the same LongRef sees the new value.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.codec.StringDecoder;

/**
 * 记录当前时间戳
 */
public final class TimestampUpdater extends Lambda implements Function1 {
    public final Ref.LongRef timestamp;

    public TimestampUpdater(Ref.LongRef lastTimestamp) {
        super(1);
        this.timestamp = lastTimestamp;
    }

    public final void recordTimestamp(String label) {
        Intrinsics.checkNotNullParameter(label, StringDecoder.decode(new byte[]{24, 64}, new byte[]{}));
        // Overwrites rather than accumulates, so only the latest call's time remains.
        timestamp.element = System.currentTimeMillis();
    }

    @Override
    public Object invoke(Object obj) {
        recordTimestamp((String) obj);
        return Unit.INSTANCE;
    }
}
