/*
 * Cancel lambda for stage 4 that dispatchCancel passes to adCallback. It fills the given AdParams
 * with this stage's fixed group and with the source text that getMessage returns for the stored
 * type.
 */
package app.notification.controller;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.bootstrap.params.AdParams;
import app.codec.StringDecoder;

public final class Stage4Cancel extends Lambda implements Function1 {
    public final int type;

    public Stage4Cancel(int type) {
        super(1);
        this.type = type;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to AdParams, so any other type throws ClassCastException.
        applyStage4Cancel((AdParams) obj);
        return Unit.INSTANCE;
    }

    public final void applyStage4Cancel(AdParams adParams) {
        adParams.setAdGroup(StringDecoder.decode(new byte[]{13}, new byte[]{}));
        adParams.setAdSource(ReminderScheduler.INSTANCE.getMessage(this.type));
    }
}
