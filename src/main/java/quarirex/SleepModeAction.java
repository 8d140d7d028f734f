/*
 * Singleton function object that registerEventListeners passes to Launcher.launchExtras; it sets
 * the ExtrasBuilder's type to the first of two decoded constants when
 * NotificationChannels.isEnabledByUser returns true, and to the second otherwise.
 */
package quarirex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.params.ExtrasBuilder;
import app.codec.StringDecoder;
import app.notification.controller.NotificationChannels;

public final class SleepModeAction extends Lambda implements Function1 {
    public static final SleepModeAction INSTANCE = new SleepModeAction();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The cast makes any argument other than an ExtrasBuilder throw ClassCastException.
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
