/*
 * Gives the fragment's lazy view model the ViewModelStore of a shared VMStore, so view models live
 * in that store and not in the fragment's own store.
 */
package app.sleep.voice;

import androidx.lifecycle.ViewModelStore;

import com.common.utils.VMStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final VMStore store;

    public ViewModelStoreProvider(VMStore vMStore) {
        super(0);
        this.store = vMStore;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.store.getViewModelStore();
    }
}
