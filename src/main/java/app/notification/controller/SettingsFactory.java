/*
 * Zero-argument initializer for ReminderScheduler's lazy delegate; each invoke builds a new
 * ReminderRouter, and the Lazy holder keeps the first one.
 */
package app.notification.controller;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsFactory extends Lambda<ReminderRouter> implements Function0<ReminderRouter> {
    public static final SettingsFactory INSTANCE = new SettingsFactory();

    public SettingsFactory() {
        super(0);
    }

    @Override
    public final ReminderRouter invoke() {
        return new ReminderRouter();
    }
}
