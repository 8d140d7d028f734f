package app.loader;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import hs.ob.crash.ExceptionHandler;

/** Settings of the crash handler: the application, its plug-ins and what the reports say about the build. */
public class LoaderConfig {

    public Application application;
    public final List<ExceptionHandler> handlers = new ArrayList<>();
    public boolean enabled = true;

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void addHandler(ExceptionHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** The plug-ins, in the order they were added. */
    public List<ExceptionHandler> getPatchList() {
        return handlers;
    }

    /** Name of the process this runs in. */
    public String getProcessName() {
        return AppUtils.getProcessName();
    }

    /** Name of the app's main process (its package name). */
    public String getProcessName2() {
        return getPackageName();
    }

    public boolean isMainProcess() {
        String name = getProcessName();
        return name != null && name.equals(getProcessName2());
    }

    public String getPackageName() {
        return application == null ? null : application.getPackageName();
    }

    /** Path of the installed package the crash happened in. */
    public String getPatchPath() {
        return application == null ? null : application.getApplicationInfo().sourceDir;
    }

    public String getPatchVersion() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    public int getTinkerVersion() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public boolean isDebugMode() {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Class-name prefix of the app's own code; the debug filter keys on it. */
    public String getLoaderCore() {
        return getPackageName();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final PackageInfo packageInfo() {
        if (application == null) {
            return null;
        }
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Throwable t) {
            return null;
        }
    }
}
