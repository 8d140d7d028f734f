/*
 * Gives ViewModelLazy its factory on demand; HomeFragment passes null, so its view model comes
 * from NewInstanceFactory.
 */
package app.recommend.viewmodel;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the given factory, or a NewInstanceFactory when none is given
public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ViewModelProvider.Factory factory;

    public ViewModelFactoryProvider(ViewModelProvider.Factory factory) {
        super(0);
        this.factory = factory;
    }
    
    @Override
    public final ViewModelProvider.Factory invoke() {
        // Without a stored factory, a new NewInstanceFactory is built on each call, and
        // ViewModelLazy makes that call only when it first resolves its value.
        return factory == null ? new ViewModelProvider.NewInstanceFactory() : factory;
    }
}
