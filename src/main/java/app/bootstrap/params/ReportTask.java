/*
 * Pairs a prepared bundle with an event id from a subclass and sends them through one ReportSink.
 * The sink is created lazily and shared by all tasks.
 */
package app.bootstrap.params;

import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.init.provider.SettingsProviderRegistry;
import app.registry.ReporterFactory;
import tracking.client.core.event.report.api.ReportSink;

import app.codec.StringDecoder;

/**
 * @className: ReportTask.java
 */
public abstract class ReportTask implements Reportable {
    /**
     * volatile, so the sink created in getService is fully visible to other threads. Because the
     * field is public, it can also be set directly, which skips creation.
     */
    @Nullable
    public static volatile ReportSink sharedService;

    @NonNull
    public final Bundle params;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public ReportTask(@NonNull Bundle params) {
        this.params = params;
    }

    @AnyThread
    @NonNull
    public static ReportSink getService() {
        // The outer check avoids locking once the sink exists, and the inner check under the class
        // lock stops two threads from each creating one.
        if (sharedService == null) {
            synchronized (ReportTask.class) {
                if (sharedService == null) {
                    // Built from the default settings provider the first time any task needs it.
                    sharedService = ReporterFactory.create(SettingsProviderRegistry.getProvider().getDefault());
                }
            }
        }
        return sharedService;
    }

    @Override
    public final void report() {
        String eventName = getEventName();
        int eventId = getEventId();
        // Sends the id and the bundle to the shared sink, creating the sink on the first report.
        getService().report(eventId, params);
    }

    @NonNull
    public abstract String getEventName();

    public abstract int getEventId();
}
