/*
 * Supplies a single shared callback that accepts a PayloadBuilder, does nothing with it and
 * returns Unit. PageDialog passes it to the launcher where a callback is required but no payload
 * settings are needed.
 */
package app.page.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.params.PayloadBuilder;

public final class NoOpCallback extends Lambda<Unit> implements Function1<PayloadBuilder, Unit> {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        // An arity of 1 matches the one PayloadBuilder parameter of invoke.
        super(1);
    }

    public final void handlePayload(PayloadBuilder payloadBuilder) {
    }

    @Override
    public Unit invoke(PayloadBuilder payloadBuilder) {
        handlePayload(payloadBuilder);
        return Unit.INSTANCE;
    }
}
