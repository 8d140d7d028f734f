/*
 * A one-argument Kotlin function object that writes a fixed elapsed time into an ExtrasBuilder.
 * The duration is captured at construction and formatted by CommonExtKt.formatDuration only when
 * the function is invoked.
 */
package quarirex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import app.params.ExtrasBuilder;

public final class DurationReporter extends Lambda implements Function1 {
    public final long elapsedMillis;

    public DurationReporter(long j) {
        // The value 1 passed to Lambda is this function's arity.
        super(1);
        this.elapsedMillis = j;
    }

    @Override
    public Object invoke(Object o) {
        reportElapsed((ExtrasBuilder) o);
        return Unit.INSTANCE;
    }

    public final void reportElapsed(ExtrasBuilder extrasBuilder) {
        extrasBuilder.setValue(CommonExtKt.formatDuration(this.elapsedMillis));
    }
}
