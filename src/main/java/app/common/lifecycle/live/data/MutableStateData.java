package app.common.lifecycle.live.data;

/** The changeable side of StateData: setValue on the main thread, postValue from any thread. */
public class MutableStateData<T> extends StateData<T> {
    public MutableStateData() {
        super();
    }

    public MutableStateData(T value) {
        super(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
