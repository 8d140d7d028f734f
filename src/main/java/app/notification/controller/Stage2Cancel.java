/*
 * Cancel lambda for stage 2 that dispatchCancel passes to adCallback. It fills the given AdParams
 * with this stage's fixed group and with the source text that getMessage returns for the stored
 * type.
 */
package app.notification.controller;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.bootstrap.params.AdParams;
import app.codec.StringDecoder;

public final class Stage2Cancel extends Lambda implements Function1 {
    public final int type;

    public Stage2Cancel(int type) {
        super(1);
        this.type = type;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to AdParams, so any other type throws ClassCastException.
        applyStage2Cancel((AdParams) obj);
        return Unit.INSTANCE;
    }

    public final void applyStage2Cancel(AdParams adParams) {
        adParams.setAdGroup(StringDecoder.decode(new byte[]{-64}, new byte[]{-12, 12}));
        adParams.setAdSource(ReminderScheduler.INSTANCE.getMessage(this.type));
    }
}
