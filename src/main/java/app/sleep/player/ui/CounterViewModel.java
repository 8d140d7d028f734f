/*
 * Holds a click counter that starts at 1 and publishes each incremented value through LiveData, so
 * observers see nothing until the first increment emits 2.
 */
package app.sleep.player.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class CounterViewModel extends ViewModel {
    public final MutableLiveData<Integer> liveData = new MutableLiveData<>();
    /**
     * Starts at 1 and is pre-incremented, so the value emitted is always the counter after the
     * increment.
     */
    public int counter = 1;

    public final LiveData<Integer> getLiveData() {
        return this.liveData;
    }

    public final void increment() {
        MutableLiveData<Integer> data = this.liveData;
        int value = ++this.counter;
        data.setValue(value);
    }
}
