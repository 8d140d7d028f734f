/*
 * Display lambda for stage 4 that dispatchNotice passes to the report callback. It sets the
 * builder's key to this stage's fixed text and its value to getMessage for the stored type.
 */
package app.notification.controller;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.params.PayloadBuilder;
import app.codec.StringDecoder;

public final class Stage4Display extends Lambda implements Function1 {
    public final int type;

    public Stage4Display(int type) {
        super(1);
        this.type = type;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to PayloadBuilder, so any other type throws ClassCastException.
        applyStage4((PayloadBuilder) obj);
        return Unit.INSTANCE;
    }

    public final void applyStage4(PayloadBuilder builder) {
        builder.setKey(StringDecoder.decode(new byte[]{-105}, new byte[]{-91, -5}));
        builder.setValue(ReminderScheduler.INSTANCE.getMessage(this.type));
    }
}
