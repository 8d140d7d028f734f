/*
 * Shared callback that receives a PayloadBuilder and adds nothing to it, so a payload can be
 * launched without extra parameters.
 */
package app.page.dialog;

import app.params.PayloadBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function1 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public Object invoke(Object o) {
        // The argument is cast, so any input that is not a PayloadBuilder throws
        // ClassCastException; the result is always Unit.
        configure((PayloadBuilder) o);
        return Unit.INSTANCE;
    }

    public NoOpCallback() {
        super(1);
    }

    // Adds no parameters to the payload
    public final void configure(PayloadBuilder builder) {}
}
