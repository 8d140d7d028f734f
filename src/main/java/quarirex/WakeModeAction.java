/*
 * Singleton function object that registerEventListeners passes to Launcher.launchExtras; it sets
 * the ExtrasBuilder's type to the first of two decoded constants when
 * NotificationChannels.areNotificationsEnabled2 returns true, and to the second otherwise.
 */
package quarirex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.params.ExtrasBuilder;
import app.codec.StringDecoder;
import app.notification.controller.NotificationChannels;

public final class WakeModeAction extends Lambda implements Function1 {
    public static final WakeModeAction INSTANCE = new WakeModeAction();

    public WakeModeAction() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        // The cast makes any argument other than an ExtrasBuilder throw ClassCastException.
        apply((ExtrasBuilder) object);
        return Unit.INSTANCE;
    }

    public final void apply(ExtrasBuilder builder) {
        builder.setType(NotificationChannels.areNotificationsEnabled2()
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
