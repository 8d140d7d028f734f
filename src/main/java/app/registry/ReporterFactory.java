package app.registry;

import android.app.Application;
import android.content.Context;

import tracking.client.core.event.report.api.ReportSink;

/**
 * Hands out the event sinks: each sink is named (the stream its events belong to) and posts its events to the
 * backend with the device info that start-up registered here.
 */
public final class ReporterFactory {

    /** How a queued record goes out: at once, or with the next batch. */
    public enum UploadMode {
        IMMEDIATE,
        BATCHED
    }

    private static volatile Context appContext;
    private static volatile DeviceInfo2 deviceInfo;

    private ReporterFactory() {
    }

    /** Registers the application and the device info that every event is sent with. */
    public static synchronized void register(Application application, Class<? extends DeviceInfo2> infoClass) {
        appContext = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        try {
            deviceInfo = infoClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("device info " + infoClass.getName() + " cannot be created", e);
        }
    }

    /** A sink for the named event stream. */
    public static ReportSink create(String name) {
        return new ReportSink(name == null ? "" : name);
    }

    /** The registered application context, or null before start-up registered one. */
    public static Context getContext() {
        return appContext;
    }

    /** The registered device info, or null before start-up registered one. */
    public static DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }
}
