/*
 * Shared singleton zero-argument Kotlin function whose invoke runs an empty onDismiss and returns
 * Unit, so any callback given it does nothing.
 */
package quarirex;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpLambda extends Lambda implements Function0 {
    public static final NoOpLambda INSTANCE = new NoOpLambda();

    @Override
    public Object invoke() {
        onDismiss();
        return Unit.INSTANCE;
    }

    public NoOpLambda() {
        super(0);
    }

    public final void onDismiss() {
    }
}
