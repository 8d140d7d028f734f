package app.common.arch.ui.livedata

import androidx.lifecycle.LiveData

/** A value observers can watch; only its owner (through [MutableLiveValue]) changes it. */
open class LiveValue<T> : LiveData<T>()

/** The owner's side of a [LiveValue]: sets the value on the main thread or posts it from any thread. */
class MutableLiveValue<T> : LiveValue<T>() {
    public override fun setValue(value: T?) {
        super.setValue(value)
    }

    public override fun postValue(value: T?) {
        super.postValue(value)
    }
}
