/*
 * Completion callback that, when onComplete fires, writes a debug line with the event name, id and
 * parameters and then forwards the id and bundle to a ReportSink. The sink is created in the
 * static initializer when the class loads and is shared by every instance.
 */
package so_p.oyslby.les.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.codec.StringDecoder;
import app.registry.ReporterFactory;
import tracking.client.core.event.report.api.ReportSink;

public abstract class EventLogger implements Completion {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final ReportSink tracker;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        tracker = ReporterFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @NonNull
    public abstract String getEventName();

    public abstract int getEventId();


    @NonNull
    public final Bundle params;

    public EventLogger(@NonNull Bundle params) {
        this.params = params;
    }


    @Override
    public final void onComplete() {
        String eventName = getEventName();
        int eventId = getEventId();
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
                + eventName + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + params + "\n", TAG);

        // The report comes after the log line, so an exception while building the message would
        // stop the report.
        tracker.report(eventId, params);
    }

}
