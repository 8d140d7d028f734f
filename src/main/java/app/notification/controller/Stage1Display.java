/*
 * Display lambda for stage 1 that dispatchNotice passes to the report callback. It sets the
 * builder's key to this stage's fixed text and its value to getMessage for the stored type.
 */
package app.notification.controller;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.params.PayloadBuilder;
import app.codec.StringDecoder;

public final class Stage1Display extends Lambda implements Function1 {
    public final int type;

    public Stage1Display(int type) {
        super(1);
        this.type = type;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to PayloadBuilder, so any other type throws ClassCastException.
        applyStage1((PayloadBuilder) obj);
        return Unit.INSTANCE;
    }

    public final void applyStage1(PayloadBuilder builder) {
        builder.setKey(StringDecoder.decode(new byte[]{-55}, new byte[]{-6, 126}));
        builder.setValue(ReminderScheduler.INSTANCE.getMessage(this.type));
    }
}
