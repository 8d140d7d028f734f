/*
 * Lazily hands out the ViewModelStore of a given VMStore, so ViewModelLazy keeps its view model in
 * that shared store.
 */
package app.recommend.article.list;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;

import com.common.utils.VMStore;

public final class StoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final VMStore store;

    public StoreProvider(VMStore vMStore) {
        super(0);
        this.store = vMStore;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.store.getViewModelStore();
    }
}
