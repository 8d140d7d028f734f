/*
 * Countdown settings drawn from app preferences. The start time is the configured sleep duration,
 * and the position is written and an end time read in PreferenceStore under decoded keys. The
 * timer is active only while the SDK is available and the user is premium.
 */
package app.sleep.tab.viewmodel;

import app.data.config.AppSettings;
import app.settings.store2.PreferenceStore;
import app.codec.StringDecoder;
import app.timer.CountdownTimer;
import app.timer.PermissionRequestType;
import app.sdk.facade.SdkFacade;

public final class StartupSettings extends CountdownTimer {
    public StartupSettings(TimeListener listener) {
        super(listener);
    }

    @Override
    public long getStartTime() {
        return AppSettings.Companion.getSleepDuration();
    }

    @Override
    public void setPosition(long value) {
        PreferenceStore.instance.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    @Override
    public long getEndTime() {
        return PreferenceStore.instance.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    @Override
    public String getLabel() {
        return PermissionRequestType.INSTANCE.getLabel();
    }

    @Override
    public boolean isActive() {
        return SdkFacade.INSTANCE.isAvailable() && AppSettings.Companion.isPremium();
    }
}
