/*
 * Base for events: subclasses supply a name, an id and a parameter Bundle, and build() wraps them
 * in an EventLogger.
 */
package so_p.oyslby.les.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class EventBuilder {

    public final Completion build() {
        // toBundle runs once here, but name and id are re-read from this builder on each call.
        Bundle bundle = toBundle();
        return new EventLogger(bundle) {
            @Override public @NonNull String getEventName() { return EventBuilder.this.getEventName(); }
            @Override public int getEventId() { return EventBuilder.this.getEventId(); }
        };
    }

    public abstract @NonNull String getEventName();

    public abstract int getEventId();

    public abstract @NonNull Bundle toBundle();
}
