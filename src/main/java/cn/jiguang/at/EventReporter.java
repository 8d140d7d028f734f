/*
 * Throttles and routes event reports. reportValue logs the event id and drops any call made within
 * 2000 ms of the last accepted one. Otherwise it records the time, wraps the id in a JSON object
 * and passes it to sendReport with code 2021. sendReport hands everything to dispatchReport, which
 * stops on a null context. Otherwise dispatchReport calls JCoreManager.onEvent with code 89 when
 * DeviceHelper reports the service running, or CommandDispatcher.dispatch when it does not.
 */
package cn.jiguang.at;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.config2.CommandDispatcher;
import cn.jiguang.log3.Logger;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 大数据上报工具类
 */
public class EventReporter {

    /**
     * Time in milliseconds of the last call reportValue accepted; it starts at zero, so the first
     * call passes the throttle.
     */
    public static long lastReportTime;

    /**
     * 公共方法:上报数据
     *
     * @param context
     * @param eventId
     */
    public static void reportValue(Context context, int eventId) {
        Logger.debug(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{},
                new byte[]{}) + eventId);
        long now = System.currentTimeMillis();
        // Example: last accepted at 10000, a call at 11500 gives 1500, below 2000, and is dropped;
        // a call at 12000 gives 2000 and goes through.
        if (now - lastReportTime < 2000L) {  // Limit only 1 report per 2 seconds
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + eventId);
            return;
        }
        // Stored before sending, so calls within the next two seconds are dropped whatever happens
        // to this report.
        lastReportTime = now;
        JSONObject jsonObject = new JSONObject();
        // Any failure from put is swallowed, and the object is still sent without that field.
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventId);
        } catch (Throwable t) {
        }
        sendReport(context, 2021,
                StringDecoder.decode(new byte[]{},
                new byte[]{}), jsonObject);
    }

    /**
     * 公共方法:上报大数据
     *
     * @param context
     * @param eventId    事件的ID
     * @param event      事件名
     * @param properties
     */
    public static void sendReport(Context context, int eventId, String event, JSONObject properties) {
        dispatchReport(context, eventId, event, properties);
    }

    /**
     * 上报大数据路由
     *
     * @param context
     * @param eventId
     * @param event
     * @param properties
     */
    public static void dispatchReport(Context context, int eventId, String event, JSONObject properties) {

        if (null == context) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Only the route depends on this check: one branch uses JCoreManager, the other
        // CommandDispatcher.
        if (DeviceHelper.isServiceRunning()) {
            JCoreManager.onEvent(context, null, 89,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), new Bundle());
        } else {
            CommandDispatcher.dispatch(context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), new Bundle());
        }
    }
}
