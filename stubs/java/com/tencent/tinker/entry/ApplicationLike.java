// Stands in for Tinker's com.tencent.tinker.entry.ApplicationLike (hot-patch SDK, not on Maven Central):
// the members the app calls. The real delegate of a TinkerApplication: it receives the Application's
// lifecycle from TinkerApplication and may hook resources, assets, class loader and system services.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

public abstract class ApplicationLike {
    private final Application application;
    private final int tinkerFlags;
    private final boolean tinkerLoadVerifyFlag;
    private final long applicationStartElapsedTime;
    private final long applicationStartMillisTime;
    private final Intent tinkerResultIntent;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.tinkerFlags = tinkerFlags;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.applicationStartMillisTime = applicationStartMillisTime;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return application;
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }

    public boolean getTinkerLoadVerifyFlag() {
        return tinkerLoadVerifyFlag;
    }

    public long getApplicationStartElapsedTime() {
        return applicationStartElapsedTime;
    }

    public long getApplicationStartMillisTime() {
        return applicationStartMillisTime;
    }

    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onTerminate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBaseContextAttached(Context base) {
    }

    public Resources getResources(Resources superResources) {
        return superResources;
    }

    public ClassLoader getClassLoader(ClassLoader superClassLoader) {
        return superClassLoader;
    }

    public AssetManager getAssets(AssetManager superAssets) {
        return superAssets;
    }

    public Object getSystemService(String name, Object superService) {
        return superService;
    }

    public Context getBaseContext(Context base) {
        return base;
    }

    /** Meizu night-mode hook of Tinker's delegate; 0 = leave the system's choice. */
    public int mzNightModeUseOf() {
        return 0;
    }
}
