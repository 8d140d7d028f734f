/*
 * Reads the SDK settings for the Application from SettingsProvider and hands them all to
 * SdkFacade.initialize in a single call.
 */
package ys_.sa_r_.les.ss_brb_.init;

import android.app.Application;

import app.core.SdkFacade;
import app.init.provider.SettingsProvider;
import app.init.service.base.OnceInitializer;

/**
 * SDK 全局初始化器。
 * <p>
 * 该类继承自 {@link OnceInitializer}，从 {@link SettingsProvider} 读取配置并调用
 * {@link SdkFacade#initialize} 完成初始化。
 */
public final class LibraryInitializer extends OnceInitializer {

    public static final LibraryInitializer INSTANCE = new LibraryInitializer();

    @Override
    public void onInitialize(Application app) {
        final int sdkCode = SettingsProvider.Companion.getInstance().getSdkCode(app);
        SettingsProvider settingsProvider = SettingsProvider.Companion.getInstance();
        // The version string is the major and minor values joined by a dot, e.g. major 2 and minor
        // 5 give "2.5"; each part is read from the provider separately.
        final String version = settingsProvider.getMajorVersion(app) + "." + settingsProvider.getMinorVersion(app);
        final int optionCode = SettingsProvider.Companion.getInstance().getOptionCode(app);
        final String optionText = SettingsProvider.Companion.getInstance().getOptionText(app);
        final boolean optionFlag = SettingsProvider.Companion.getInstance().getOptionFlag(app);
        // The fourth argument is fixed to false, independent of any setting.
        SdkFacade.initialize(app, sdkCode, version, false, optionCode, optionText, optionFlag);
    }
}
