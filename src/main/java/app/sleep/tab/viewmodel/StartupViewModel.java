/*
 * Holds the startup screen's Intent, a result flag and a stream of countdown times.
 * StartupSettings reports each tick to TimeListener, which posts it into timeMutable through the
 * static getTimeMutable accessor. Observers read the same object through the read-only timeData.
 */
package app.sleep.tab.viewmodel;

import android.content.Intent;

import androidx.lifecycle.ViewModel;

import app.common.lifecycle.live.data.MutableStateData;
import app.common.lifecycle.live.data.StateData;
import app.codec.StringDecoder;
import app.timer.CountdownTimer;

public final class StartupViewModel extends ViewModel {
    public Intent intent;
    public final MutableStateData<Boolean> resultLiveData;
    public final StateData<Long> timeData;
    public MutableStateData<Long> timeMutable;
    public final TimeListener timeListener;
    public final CountdownTimer settings;

    public StartupViewModel() {
        MutableStateData<Boolean> liveData = new MutableStateData<>();
        this.resultLiveData = liveData;
        MutableStateData<Long> liveTime = new MutableStateData<>();
        this.timeMutable = liveTime;
        this.timeData = liveTime;
        this.timeListener = new TimeListener(this);
        // The listener is built first because StartupSettings takes it in its constructor.
        StartupSettings config = new StartupSettings(timeListener);
        this.settings = config;
    }

    public final StateData<Boolean> getResultLiveData() {
        return this.resultLiveData;
    }

    public final void setIntent(Intent value) {
        this.intent = value;
    }

    public final StateData<Long> getTimeData() {
        return this.timeData;
    }

    public final void postResult(boolean shown) {
        this.resultLiveData.postValue(Boolean.valueOf(shown));
    }

    public final CountdownTimer getSettings() {
        return this.settings;
    }

    /**
     * Returns -1 when no Intent is set or the extra is missing.
     */
    public final int getIndexExtra() {
        Intent intentRef = this.intent;
        if (intentRef != null) {
            return intentRef.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        }
        return -1;
    }

    /**
     * Stores -1 as the decoded extra. It returns the Intent, or null when none is set.
     */
    public final Intent putIndexExtra() {
        Intent intentRef = this.intent;
        if (intentRef != null) {
            return intentRef.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        }
        return null;
    }

    public static final MutableStateData getTimeMutable(StartupViewModel startupViewModel) {
        return startupViewModel.timeMutable;
    }
}
