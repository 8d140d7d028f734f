/*
 * Gives ViewModelLazy the store that HomeFragment found or created in StoreRegistry, so every
 * instance resolves its HomeViewModel from that one store.
 */
package app.recommend.viewmodel;

import androidx.lifecycle.ViewModelStore;

import com.common.utils.VMStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the ViewModelStore of the shared VMStore
public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final VMStore store;

    public ViewModelStoreProvider(VMStore store) {
        super(0);
        this.store = store;
    }
    
    @Override
    public final ViewModelStore invoke() {
        // Read lazily, on the first getViewModel call rather than at construction.
        return store.getViewModelStore();
    }
}
