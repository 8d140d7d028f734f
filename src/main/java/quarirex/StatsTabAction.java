/*
 * Singleton function object that sets a TaskBuilder's name to a decoded constant; selectTab hands
 * INSTANCE to Launcher.launchTask when tab 4 is selected.
 */
package quarirex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.codec.StringDecoder;
import track.event.core.params.builder.TaskBuilder;

public final class StatsTabAction extends Lambda implements Function1 {
    public static final StatsTabAction INSTANCE = new StatsTabAction();

    @Override // runtime.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The untyped invoke casts its argument, so anything other than a TaskBuilder throws
        // ClassCastException.
        apply((TaskBuilder) obj);
        return Unit.INSTANCE;
    }

    public StatsTabAction() {
        super(1);
    }

    public final void apply(TaskBuilder builder) {
        builder.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
