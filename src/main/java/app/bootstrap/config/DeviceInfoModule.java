package app.bootstrap.config;

import android.app.Application;

import app.init.service.base.OnceInitializer;
import app.registry.ReporterFactory;

/**
 * 设备信息初始化器，继承 {@link OnceInitializer}<br/>
 * 将 {@link DefaultDeviceInfo} 注册到 {@link ReporterFactory}。
 */
public final class DeviceInfoModule extends OnceInitializer {

    public static final DeviceInfoModule INSTANCE = new DeviceInfoModule();

    /**
     * 将 {@link DefaultDeviceInfo} 注册到 {@link ReporterFactory}。
     *
     * @param application 当前进程的 {@link Application} 实例
     */
    @Override
    public void onInitialize(Application application) {
        ReporterFactory.register(application, DefaultDeviceInfo.class);
    }
}
