/*
 * Holds two UI configs and stamps each one that is not null with the same elapsed-realtime
 * creation time when they are set. getConfig picks one by a type code, falling back to the other.
 * clearExpired drops both together unless the given time is earlier than either stamp.
 */
package cn.jiguang.verifysdk.engine;

import android.os.SystemClock;

import app.codec.StringDecoder;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.util.Logger;

public class UiConfigHolder {
    public JVerifyUIConfig primaryConfig;
    public JVerifyUIConfig secondaryConfig;

    /**
     * Null arguments are accepted and simply left null; the non-null ones share one timestamp.
     */
    public void setConfigs(JVerifyUIConfig primaryUiConfig, JVerifyUIConfig secondaryUiConfig) {
        primaryConfig = primaryUiConfig;
        secondaryConfig = secondaryUiConfig;
        long currentTime = SystemClock.elapsedRealtime();
        if (primaryConfig != null) {
            primaryConfig.setCreateTime(currentTime);
        }
        if (secondaryConfig != null) {
            secondaryConfig.setCreateTime(currentTime);
        }
    }

    /**
     * Type 1 prefers primary and type 2 prefers secondary, each falling back to the other. Any
     * other type, or both configs being null, returns a freshly built default config.
     */
    public JVerifyUIConfig getConfig(int authPageEventListenerByType) {
        if (authPageEventListenerByType == 1) {
            if (primaryConfig != null) {
                return primaryConfig;
            } else if (secondaryConfig != null) {
                return secondaryConfig;
            }
        } else if (authPageEventListenerByType == 2) {
            if (secondaryConfig != null) {
                return secondaryConfig;
            } else if (primaryConfig != null) {
                return primaryConfig;
            }
        }
        return new JVerifyUIConfig.Builder().build();
    }

    /**
     * Missing configs count as time 0. Example: with primary stamped at 1000 and secondary at
     * 2000, currentTime 1500 keeps both and logs, while 2000 clears both.
     */
    public void clearExpired(long currentTime) {
        long primaryConfigTime = 0;
        long secondaryConfigTime = 0;
        if (primaryConfig != null) {
            primaryConfigTime = primaryConfig.getCreateTime();
        }
        if (secondaryConfig != null) {
            secondaryConfigTime = secondaryConfig.getCreateTime();
        }
        if (currentTime < primaryConfigTime || currentTime < secondaryConfigTime) {
            final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            final String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            Logger.debug(tag, msg);
        } else {
            primaryConfig = null;
            secondaryConfig = null;
        }
    }


}
