/*
 * Sends the locally stored events to the server in batches and then removes them from local
 * storage. saveStored first asks ActionControl whether code 2600 is blocked, then loads the event
 * array through EventReporter and splits it into chunks with PackageHelper. Each chunk becomes its
 * own JSON object holding its 1-based index, the chunk total, the events and a fresh UUID.
 * DeviceHelper merges in one more field and sends the object. The stored events are cleared only
 * after every chunk has gone through without an exception.
 */
package cn.jiguang.report;

import android.content.Context;

import cn.jiguang.cache.ComponentBase;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.common.packages.PackageHelper;
import cn.jiguang.log3.Logger;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 数据批量上报组件
 */
public class ReportAction extends ComponentBase {

    /** 上下文引用 */
    public Context context;

    /**
     * 获取组件名称
     *
     * @param context 上下文
     * @return 组件名称
     */
    @Override
    public String getComponentName(Context context) {
        // Keeps the context on this instance; saveStored uses its own parameter instead.
        this.context = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 检查注册状态
     *
     * @param context 上下文
     * @param payload 载荷数据
     * @return 始终返回true
     */
    @Override
    public boolean isRegistered(Context context, String payload) {
        // Always true, so registration never stops this component from running.
        return true;
    }

    /**
     * 清除存储状态
     *
     * @param context 上下文
     * @param payload 载荷数据
     */
    @Override
    public void clearStored(Context context, String payload) {
        super.clearStored(context, payload);
    }

    /**
     * 批量处理并发送事件上报
     * <p>流程：检查流控 -> 加载事件 -> 分批打包 -> 发送 -> 清除缓存</p>
     *
     * @param context 上下文
     * @param payload 载荷数据
     */
    @Override
    public void saveStored(Context context, String payload) {
        // When code 2600 is blocked, nothing is loaded, sent or cleared.
        if (ActionControl.getInstance().isBlocked(2600)) { return; }
        try {
            JSONArray eventArray = EventReporter.loadEvents(context);
            // A null or empty array ends the run after a debug log, and the base saveStored is not
            // reached.
            if (eventArray == null || eventArray.length() == 0) {
                Logger.debug(StringDecoder.decode(new byte[]{-116, -52, -89, -4, -89, -53, -87, -28, -86, -19, -91, -4, -107, -4, -89, -4, -81, -5, -78, -31, -91}, new byte[]{}), StringDecoder.decode(new byte[]{72, -5, 6, -9, 73, -8, 74, -15, 69, -32, 6, -25, 82, -11, 82, -3, 85, -32, 79, -9, 6, -16, 71, -32, 71, -76, 82, -5, 6, -26, 67, -28, 73, -26, 82}, new byte[]{}));
                return;
            }

            // A null or empty split result also ends the run, leaving the stored events in place.
            ArrayList<JSONArray> chunks = PackageHelper.splitJsonArray(eventArray);
            if (chunks == null || chunks.isEmpty()) {
                Logger.notice(StringDecoder.decode(new byte[]{87, 2, 124, 50, 124, 5, 114, 42, 113, 35, 126, 50, 78, 50, 124, 50, 116, 53, 105, 47, 126}, new byte[]{}), StringDecoder.decode(new byte[]{20, 79, 6, 79, 14, 72, 19, 82, 4, 27, 3, 90, 19, 90, 71, 75, 6, 73, 19, 82, 19, 82, 8, 85, 71, 93, 6, 82, 11, 94, 3}, new byte[]{}));
                return;
            }

            int total = chunks.size();
            for (int i = 0; i < total; i++) {
                JSONObject batchPayload = new JSONObject();
                JSONArray eventList = chunks.get(i);

                // The index is 1-based; with 3 chunks the payloads carry 1 of 3, 2 of 3 and 3 of
                // 3.
                batchPayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), i + 1);
                batchPayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), total);
                batchPayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventList);
                // Every batch gets a new random UUID, even batches from the same run.
                batchPayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), UUID.randomUUID().toString());

                DeviceHelper.mergeJsonField(context, batchPayload, StringDecoder.decode(new byte[]{}, new byte[]{}));
                DeviceHelper.sendObjectEvent(context, (Object) batchPayload);
            }

            // This runs only after the loop finishes; if any put or send throws, the catch skips
            // it and the stored events remain.
            EventReporter.clearEvents(context);
            super.saveStored(context, payload);
        } catch (Throwable t) {
            // Catching Throwable means any failure, including an Error, is only logged and never
            // reaches the caller.
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
    }

    /**
     * 检查存储状态
     *
     * @param context 上下文
     * @param payload 载荷数据
     * @return 是否已存储
     */
    @Override
    public boolean isStored(Context context, String payload) {
        return super.isStored(context, payload);
    }
}
