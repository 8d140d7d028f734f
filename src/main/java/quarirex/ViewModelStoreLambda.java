package quarirex;

import androidx.lifecycle.ViewModelStore;

import com.common.utils.VMStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreLambda extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final VMStore store;

    public ViewModelStoreLambda(VMStore vMStore) {
        super(0);
        this.store = vMStore;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.store.getViewModelStore();
    }
}
