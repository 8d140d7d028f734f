/*
 * Keeps a table of outgoing packets keyed by session id, sends each over the session channel when
 * connected, and arms a scheduler timer for timed entries so their expiry can be reported.
 * addAction and addTimedAction build a TaskRecord, send it through buildActionData if
 * SessionManager reports a connection (otherwise they only log a warning), and store it in
 * actions. addTimedAction also schedules id sessionId + 100000 with timerCallback, which turns a
 * fired timer back into a session id and hands it to SessionManager. handleActionResult removes
 * the record and reports its timeout to ActionDispatcher, removeAction drops a record and cancels
 * its timer, and checkActions resends repeating records.
 */
package cn.jiguang.action;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.connect.SessionClient;
import cn.jiguang.log2.Logger;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.scheduler.ActionCallback;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.util2.PackageUtils;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class ActionManager2 {

    // 全局序列号，用于生成唯一标识
    public static long sequence = 1;
    // 单例相关
    public static volatile ActionManager2 instance;
    public static final Object lock = new Object();
    // 定时任务回调
    public ActionCallback timerCallback = new ActionCallback() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what为sessionId + 100000
            long sessionId = msg.what - 100000;
            Bundle data = new Bundle();
            data.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            // Forwards the recovered id to SessionManager's dispatch inside a Bundle under a
            // single long key.
            SessionManager.getInstance().dispatch(JCoreManager.getAppContext(null),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        }
    };
    // 动作映射表
    public Map<Long, TaskRecord> actions = new HashMap<>();

    public static ActionManager2 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Second check inside the lock stops two threads that both saw null from creating
                // two instances.
                if (instance == null) {
                    instance = new ActionManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 获取动作
     */
    public TaskRecord getAction(long key) {
        // Returns null when no record has this key, either never added or already removed.
        return actions.get(key);
    }

    /**
     * 获取下次序列号
     */
    public static long getNextSequence() {
        // Increments before testing, so the first call returns 2; on reaching Integer.MAX_VALUE
        // the counter restarts at 1, keeping returned values within 1 to Integer.MAX_VALUE - 1 so
        // they fit an int.
        sequence++;
        if (sequence >= Integer.MAX_VALUE) {
            sequence = 1;
        }
        return sequence;
    }

    /**
     * 构造待发送的packet
     */
    private byte[] buildActionData(Context context, TaskRecord record) {
        // Packs the record's type, status, start time and payload into the wire packet; the
        // trailing 0L is the same for every record.
        byte[] sendData = PacketBuilder.buildSendPacket(context, record.type, record.status, record.startTime, record.payload, 0L);
        return sendData;
    }

    /**
     * 重新发送动作
     */
    public void checkActions(Context context) {
        // No records, so there is nothing to resend; log and stop.
        if (actions.isEmpty()) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        for (Map.Entry<Long, TaskRecord> entry : actions.entrySet()) {
            // 只去重新发送周期任务
            if (!entry.getValue().repeating) {
                continue;
            }
            // 根据距上次发送的时间差决定是否重新发送
            long delta = System.nanoTime() - entry.getValue().endTime;
            // Resends when interval minus elapsed is at least 10000: interval 20000 with delta
            // 5000 leaves 15000 and resends; delta 15000 leaves 5000 and only logs both values.
            if (entry.getValue().interval - delta >= 10000) {
                // Called before buildActionData, so the packet is built from the record's state
                // after refreshStart.
                entry.getValue().refreshStart();
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.getValue());
                SessionManager.getInstance().getChannel().getSender().send(buildActionData(context, entry.getValue()));
            } else {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + delta
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.getValue().interval);
            }
        }
    }

    /**
     * 移除动作
     */
    public void removeAction(Context context, long sessionId) {
        // Removing first means a repeated call with the same id returns early without touching the
        // scheduler.
        TaskRecord record = actions.remove(sessionId);
        if (record == null) {
            return;
        }
        //关闭定时器
        if (record.repeating) {
            // Cancels with the same sessionId + 100000 id that addTimedAction scheduled with;
            // records without repeating skip the cancel.
            MessageScheduler.getInstance().cancel((int) (sessionId + 100000L));
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + record);
    }

    /**
     * 发包
     */
    public void addAction(Context context, long timestamp, int type, int status, byte[] payload, String tag) {
        // The id comes from SessionClient, not from the caller's timestamp.
        long sessionId = SessionClient.generateSessionId(context);
        // 判断是否存在
        if (actions.containsKey(sessionId)) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // 需要发送的数据
        TaskRecord record = new TaskRecord(timestamp, tag, type, status, sessionId, 0L, payload);
        // 写入
        if (SessionManager.getInstance().isConnected()) {
            SessionManager.getInstance().getChannel().getSender().send(buildActionData(context, record));
        } else {
            // The warning differs depending on whether the device reports network access.
            if (!PackageUtils.isNetworkAvailable(context)) {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // 更新动作表
        actions.put(sessionId, record);
    }

    /**
     * 发包
     */
    public void addTimedAction(Context context, long timestamp, int type, int status, byte[] payload, String tag, long timerInterval) {
        // For type 10 the caller's timestamp becomes the session id and the duplicate check is
        // skipped, so put below replaces any record with that id; other types get a fresh id and
        // are dropped on a duplicate.
        long sessionId = timestamp;
        if (type != 10) {
            sessionId = SessionClient.generateSessionId(context);
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId);
            // 判断是否存在
            if (actions.containsKey(sessionId)) {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        // 未指定间隔时使用默认值
        if (timerInterval <= 0) {
            // Any non-positive interval falls back to 10000, e.g. both 0 and -5 become 10000.
            timerInterval = 10000;
        }
        // 需要发送的数据
        TaskRecord record = new TaskRecord(timestamp, tag, type, status, sessionId, timerInterval, payload);
        // 写入
        if (SessionManager.getInstance().isConnected()) {
            SessionManager.getInstance().getChannel().getSender().send(buildActionData(context, record));
        } else {
            // Disconnected: nothing is sent, a warning whose tag depends on network availability
            // is logged, and the record is still stored and timed below.
            boolean networkAvailable = PackageUtils.isNetworkAvailable(context);
            byte[] tagBytes = new byte[17];
            if (!networkAvailable) {
                tagBytes[0] = -54;
                tagBytes[1] = -92;
                tagBytes[2] = -18;
                tagBytes[3] = -107;
                tagBytes[4] = -5;
                tagBytes[5] = -74;
                tagBytes[6] = -21;
                tagBytes[7] = -94;
                tagBytes[8] = -19;
                tagBytes[9] = -77;
                tagBytes[10] = -45;
                tagBytes[11] = -90;
                tagBytes[12] = -16;
                tagBytes[13] = -90;
                tagBytes[14] = -7;
                tagBytes[15] = -94;
                tagBytes[16] = -20;
                Logger.warnPrefixed(StringDecoder.decode(tagBytes, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                tagBytes[0] = 36;
                tagBytes[1] = 99;
                tagBytes[2] = 0;
                tagBytes[3] = 82;
                tagBytes[4] = 21;
                tagBytes[5] = 113;
                tagBytes[6] = 5;
                tagBytes[7] = 101;
                tagBytes[8] = 3;
                tagBytes[9] = 116;
                tagBytes[10] = 61;
                tagBytes[11] = 97;
                tagBytes[12] = 30;
                tagBytes[13] = 97;
                tagBytes[14] = 23;
                tagBytes[15] = 101;
                tagBytes[16] = 2;
                Logger.warnPrefixed(StringDecoder.decode(tagBytes, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // 更新动作表
        record.endTime = System.nanoTime();
        // endTime was just stamped so checkActions can measure from it; the following reschedule
        // uses sessionId + 100000 cast to int, which timerCallback reverses.
        actions.put(sessionId, record);
        // 设置重发定时器
        MessageScheduler.getInstance().rescheduleTask((int) (100000L + sessionId), timerInterval, timerCallback);
    }

    /**
     * timer返回等待超时
     */
    public void handleActionResult(Context context, long sessionId) {
        // Removing before dispatch means a second timeout for the same id finds nothing and only
        // logs a warning.
        TaskRecord record = actions.remove(sessionId);
        if (record == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId);
            return;
        }
        // 分发定时器消息
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + record);
        // Passes the caller's original timestamp rather than the session id, together with tag and
        // type.
        ActionDispatcher.getInstance().dispatchTimeOut(context, record.tag, record.timestamp, record.type);
    }
}
