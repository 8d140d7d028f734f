/*
 * Serves as the Tinker application entry object and passes every lifecycle callback and every
 * resource, class loader or service lookup to a second ApplicationLike, an App built from the same
 * constructor arguments. The superclass is initialised by super, but each override reads from or
 * calls the delegate instead. The Application, start times and hooks the framework sees are
 * therefore the App's. A new override added here should forward to delegate in the same way.
 */
package com.selberex.bbhszs.sleep;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tencent.tinker.entry.ApplicationLike;

@Keep
public final class TinkerApplicationLikeImpl extends ApplicationLike {

    @NonNull
    public final ApplicationLike delegate;

    public TinkerApplicationLikeImpl(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // The delegate gets the same flags, times and result intent, so both objects describe the
        // same launch. Java requires super to run first, and the base constructor takes these
        // arguments.
        delegate = new App(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public Application getApplication() {
        return delegate.getApplication();
    }

    @Override
    public long getApplicationStartElapsedTime() {
        return delegate.getApplicationStartElapsedTime();
    }

    @Override
    public long getApplicationStartMillisTime() {
        return delegate.getApplicationStartMillisTime();
    }

    @Override
    public AssetManager getAssets(AssetManager superAssets) {
        return delegate.getAssets(superAssets);
    }

    @Override
    public Context getBaseContext(Context base) {
        return delegate.getBaseContext(base);
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader superClassLoader) {
        return delegate.getClassLoader(superClassLoader);
    }

    @Override
    public Resources getResources(Resources superResources) {
        return delegate.getResources(superResources);
    }

    @Override
    public Object getSystemService(String name, Object superService) {
        return delegate.getSystemService(name, superService);
    }

    @Override
    public int mzNightModeUseOf() {
        return delegate.mzNightModeUseOf();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        delegate.onBaseContextAttached(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigurationChanged(newConfig);
    }

    /**
     * Only the delegate's code runs for onCreate and the other callbacks; this class adds nothing
     * before or after them.
     */
    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    @Override
    public void onLowMemory() {
        delegate.onLowMemory();
    }

    @Override
    public void onTerminate() {
        delegate.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        delegate.onTrimMemory(level);
    }
}
