/*
 * Forwards each countdown tick to its StartupViewModel by posting the time value into the model's
 * mutable time data.
 */
package app.sleep.tab.viewmodel;

import app.timer.TickListener;

public final class TimeListener implements TickListener {
    public final StartupViewModel viewModel;

    public TimeListener(StartupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onTick(long time) {
        StartupViewModel.getTimeMutable(this.viewModel).postValue(Long.valueOf(time));
    }
}
