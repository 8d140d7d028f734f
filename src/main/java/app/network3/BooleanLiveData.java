/*
 * A single shared MutableLiveData holding a Boolean, reached through instance.
 */
package app.network3;

import androidx.lifecycle.MutableLiveData;

public final class BooleanLiveData extends MutableLiveData<Boolean> {
    public  static final BooleanLiveData instance = new BooleanLiveData();
}
