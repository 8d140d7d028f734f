/*
 * Supplies the three device-info strings that DeviceInfoModule registers with ReporterFactory.
 * Each getter joins a decoded prefix, the setting stored under PrefKeys.key() in SettingsProvider
 * and a decoded suffix, so all three depend on that one stored value.
 */
package app.bootstrap.config;

import app.codec.StringDecoder;
import app.init.provider.SettingsProvider;
import app.locale.PrefKeys;
import app.registry.AbstractDeviceInfo;

/**
 * 默认设备信息实现
 * <p>
 * 每一项都由解码后的前缀、配置中读取的值和解码后的后缀拼接而成，每次调用时重新计算。
 */
public final class DefaultDeviceInfo extends AbstractDeviceInfo {

    @Override
    public String getKey() {
        // The setting sits between the two decoded parts; if getValue returns null, Java string
        // concatenation inserts the literal text null rather than failing.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.Companion.getInstance().getValue(PrefKeys.key())
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getDeviceId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.Companion.getInstance().getValue(PrefKeys.key())
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getBuildTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.Companion.getInstance().getValue(PrefKeys.key())
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
