package app.common.lifecycle.live.data;

import androidx.lifecycle.LiveData;

/** A read-only observable value; its holder changes it through MutableStateData. */
public abstract class StateData<T> extends LiveData<T> {
    public StateData() {
        super();
    }

    public StateData(T value) {
        super(value);
    }
}
