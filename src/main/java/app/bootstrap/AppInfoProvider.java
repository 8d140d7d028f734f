/*
 * Declares the host-information contract that submodules use to read the channel, app id, version,
 * parameters, device info, plugins and an enabled flag. Its Holder finds the current
 * implementation in ServiceRegistry's shared service map, under the registry's global lock.
 */
package app.bootstrap;

import android.content.Context;

import androidx.annotation.AnyThread;

import di.service.core.registry.ServiceRegistry;
import app.cache.bridge.CacheFacade;
import hs.ob.crash.ExceptionHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * 跨 子模块 提供获取宿主软件信息
 *
 * <p>使用方式：
 * {@code AppInfoProvider.HOLDER.getCurrent()}
 */
public interface AppInfoProvider {

    Holder HOLDER = Holder.INSTANCE;

    String getChannel(Context baseContext);

    String getAppId(Context baseContext);

    String getAppVersion(Context baseContext);

    CacheFacade.StringCallback getParams(Context baseContext);

    CacheFacade.ResultCallback getDeviceInfo(Context baseContext);

    List<ExceptionHandler> getPlugins(Context baseContext);

    boolean isEnabled();

    final class Holder {

        public static final Holder INSTANCE = new Holder();

        @AnyThread
        public AppInfoProvider getCurrent() {
            // The global lock guards the shared service map, so this lookup cannot interleave with
            // a registrant writing into it.
            Lock lock = ServiceRegistry.Companion.getGlobalLock();
            lock.lock();
            try {
                Map<Class<?>, Object> instances = ServiceRegistry.Companion.getServices();
                final Object obj = instances.get(AppInfoProvider.class);
                // Returns null when nothing is stored under AppInfoProvider.class or the stored
                // object has another type, so callers must check for null.
                return obj instanceof AppInfoProvider ? (AppInfoProvider) obj : null;
            } finally {
                lock.unlock();
            }
        }
    }
}
