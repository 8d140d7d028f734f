package quarirex;

import runtime.Unit;
import runtime.jvm.functions.Function1;
import runtime.jvm.internal.LambdaBase;

import app.params.ExtrasBuilder;
import app.codec.StringDecoder;
import app.notification.controller.NotificationChannels;

public final class SleepModeAction extends LambdaBase implements Function1 {
    public static final SleepModeAction INSTANCE = new SleepModeAction();

    @Override // runtime.jvm.functions.Function1
    public Object invoke(Object obj) {
        apply((ExtrasBuilder) obj);
        return Unit.INSTANCE;
    }

    public SleepModeAction() {
        super(1);
    }

    public final void apply(ExtrasBuilder $this$registerTask) {
        $this$registerTask.setType(NotificationChannels.isEnabledByUser() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
