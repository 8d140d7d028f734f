package quarirex;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryLambda extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ViewModelProvider.Factory providedFactory;

    public ViewModelFactoryLambda(ViewModelProvider.Factory factory) {
        super(0);
        this.providedFactory = factory;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = this.providedFactory;
        return factory == null ? new ViewModelProvider.NewInstanceFactory() : factory;
    }
}
