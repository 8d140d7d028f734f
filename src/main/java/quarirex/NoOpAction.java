/*
 * A shared one-argument Kotlin function that accepts a PayloadBuilder and leaves it unchanged. It
 * is passed where a builder callback is required but nothing needs to be set.
 */
package quarirex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.params.PayloadBuilder;

public final class NoOpAction extends Lambda implements Function1 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public Object invoke(Object o) {
        // The cast still runs, so a non-PayloadBuilder argument throws ClassCastException even
        // though nothing is done with it.
        ignore((PayloadBuilder) o);
        return Unit.INSTANCE;
    }

    public NoOpAction() {
        super(1);
    }

    public final void ignore(PayloadBuilder payloadBuilder) {
    }
}
