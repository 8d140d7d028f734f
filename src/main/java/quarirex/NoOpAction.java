package quarirex;

import runtime.Unit;
import runtime.jvm.functions.Function1;
import runtime.jvm.internal.LambdaBase;

import app.params.PayloadBuilder;

public final class NoOpAction extends LambdaBase implements Function1 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public Object invoke(Object o) {
        ignore((PayloadBuilder) o);
        return Unit.INSTANCE;
    }

    public NoOpAction() {
        super(1);
    }

    public final void ignore(PayloadBuilder payloadBuilder) {
    }
}
