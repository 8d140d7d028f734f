/*
 * Supplies the ViewModelProvider.Factory for a lazily created view model: invoke returns the
 * factory given to the constructor, or a new ViewModelProvider.NewInstanceFactory when that was
 * null, so passing null selects the default factory.
 */
package app.recommend.article.list;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelProvider;

public final class DefaultViewModelFactory extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ViewModelProvider.Factory factory;

    public DefaultViewModelFactory(ViewModelProvider.Factory factory) {
        super(0);
        this.factory = factory;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = this.factory;
        return factory == null ? new ViewModelProvider.NewInstanceFactory() : factory;
    }
}
