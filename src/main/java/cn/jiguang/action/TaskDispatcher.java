/*
 * Sends payloads to servers over one TCP session per server address and reports a result for each
 * payload. submitTask picks an address for a SendTask from its candidate set and files the task in
 * pendingTasks under that address. dispatchTask then either sends the task on a connected session
 * or starts pumpSession on an executor. pumpSession connects, flushes unsent tasks through
 * resumeSession and reads responses, which handleResponse matches to tasks. MessageScheduler
 * timers with ids taskId+50000 (response timeout) and sessionId+60000 (idle timeout) come back
 * through DispatchTask.onMessage. Results go out through DispatchTask action 3.
 */
package cn.jiguang.action;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.config3.HostConfig;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.connect.HostAddress;
import cn.jiguang.data.ByteWriter;
import cn.jiguang.log2.Logger;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.scheduler.ActionCallback;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.socket.AbstractSocketClient;
import cn.jiguang.socket.TcpSocketClient;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.util2.IoUtils;
import cn.jiguang.util2.PackageUtils;
import cn.jiguang.util2.StringUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class TaskDispatcher {

    /**
     * Lazily created by getInstance and shared by every DispatchTask callback.
     */
    public static TaskDispatcher instance;
    /**
     * Session id counter, advanced only by nextSequence and kept in 0..9999.
     */
    public static int sequence;

    /**
     * The read loop in pumpSession checks this before every read and exits once it is true.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Address to (session id, client). dispatchTask adds the entry before the connect starts and
     * closeSession removes it. An entry whose client is not yet connected means a connect is in
     * progress.
     */
    public final Map<HostAddress, Pair<Integer, AbstractSocketClient>> sessions = new ConcurrentHashMap<HostAddress, Pair<Integer, AbstractSocketClient>>();
    /**
     * Address to (taskId to task) for tasks waiting for a response. closeSession drops a whole
     * address at once; removeTask and failTask drop single tasks.
     */
    public final Map<HostAddress, ConcurrentHashMap<Integer, SendTask>> pendingTasks = new ConcurrentHashMap<HostAddress, ConcurrentHashMap<Integer, SendTask>>();
    /**
     * Group key to usable addresses in configured order. loadServiceGroups replaces the whole map
     * instead of editing it, so readers see either the old map or the new one.
     */
    public Map<String, Set<HostAddress>> serviceGroups = new HashMap<String, Set<HostAddress>>();

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    // Maps a tag name onto the key of its service group
    private String resolveName(String name) {
        // An empty or null name maps straight to a fixed key without the switch.
        if (TextUtils.isEmpty(name)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        int index = -1;
        // The first switch maps a known name to an index: the hash picks a case and equals
        // confirms it, so a name with a colliding hash still falls through to the default index of
        // -1.
        switch (name.hashCode()) {
            case -1245458676:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 7;
                }
                break;
            case -1177318867:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 12;
                }
                break;
            case -1091230153:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 2;
                }
                break;
            case -1051289244:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 9;
                }
                break;
            case -1039745817:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 14;
                }
                break;
            case -820729752:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 8;
                }
                break;
            case -693746763:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 1;
                }
                break;
            case -295020531:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 13;
                }
                break;
            case -31313123:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 0;
                }
                break;
            case 96275:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 5;
                }
                break;
            case 2986591:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 6;
                }
                break;
            case 93223301:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 4;
                }
                break;
            case 907150721:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 11;
                }
                break;
            case 1350272347:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 3;
                }
                break;
            case 1973539834:
                if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        // Several indexes share one group key, for example indexes 0 to 6 all give the same key,
        // so many names can map onto one group.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                name = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 7:
            case 8:
            case 9:
                name = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 10:
            case 11:
            case 12:
                name = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 13:
                name = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 14:
                name = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                // An unknown name is kept as its own key only if serviceGroups already holds that
                // key; otherwise it is replaced by a fallback key.
                if (!serviceGroups.containsKey(name)) {
                    name = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                break;
        }
        return name;
    }

    /**
     * Returns an insertion-ordered set, because submitTask tries the first entry when no session
     * exists. A usable test host replaces all group lookups. An empty result makes submitTask fail
     * the task with -1.
     */
    private LinkedHashSet<HostAddress> selectTargets(Context context, Set<String> names) {
        LinkedHashSet<HostAddress> targets = new LinkedHashSet<HostAddress>();
        HostAddress constant = HostAddress.parse(HostConfig.getTestExtraHost());
        if (constant != null && constant.isUsable()) {
            targets.add(constant);
        } else {
            Set<HostAddress> candidates = findGroups(context, names);
            if (candidates != null) {
                for (HostAddress addr : candidates) {
                    if (addr != null && addr.isUsable()) {
                        targets.add(addr);
                    }
                }
            }
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + targets);
        return targets;
    }

    /**
     * Packet building fails for empty data or data over 30683 bytes; the task is then failed with
     * -1. The task is marked sent before the write so that resumeSession does not send it again.
     * Each send restarts both the session idle timer and this task's response timer.
     */
    private void sendPacket(Context context, int sessionId, AbstractSocketClient client, HostAddress target, SendTask task) {
        byte[] packet = buildPacket(context, task.data, task.type, task.taskId);
        if (packet == null || packet.length == 0) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + task);
            failTask(context, task, -1);
            return;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packet.length + StringDecoder.decode(new byte[]{}, new byte[]{}) + task);
        task.sent = true;
        client.send(packet);
        // Session idle timeout
        MessageScheduler.getInstance().rescheduleTask(sessionId + 60000, 31000L, new DispatchTask(context, target));
        // Response timeout, the task is submitted again
        MessageScheduler.getInstance().rescheduleTask(task.taskId + 50000, 15000L, new DispatchTask(context, task));
    }

    /**
     * Runs on an executor thread through DispatchTask action 1. It returns at once if the session
     * is gone or already connected, so a second pump for the same address does not reconnect. A
     * connect result of 0 is treated as success.
     */
    private void pumpSession(Context context, HostAddress target) {
        if (target == null) {
            return;
        }
        try {
            Pair<Integer, AbstractSocketClient> pair = sessions.get(target);
            if (pair == null) {
                return;
            }
            AbstractSocketClient client = pair.second;
            if (client == null) {
                return;
            } else if (client.isConnected()) {
                return;
            }

            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + pair.first + StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
            int result = client.connect(target.host, target.port);
            if (result == 0) {
                // Posted rather than called, so the tasks queued while connecting are sent by
                // resumeSession while this thread stays in the read loop.
                EventReporter.postRunnableNow(new DispatchTask(context, 2, target));
                DispatchTask dispatchTask = new DispatchTask(context, target);
                // Blocks on client.read. Each response pushes the 31 s idle timeout back, so a
                // session closes only after 31 s without traffic.
                while (!stopped.get()) {
                    try {
                        handleResponse(context, client.read(), target);
                        MessageScheduler.getInstance().rescheduleTask(pair.first + 60000, 31000L, dispatchTask);
                    } catch (ErrorCodeException e) {
                        // Code -997 ends the loop without a warning; any other code is logged
                        // first.
                        if (e.code != -997) {
                            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                        }
                        break;
                    }
                }
            } else {
                closeSession(context, target, 0);
            }
            // The session is always closed with code 0 when the loop ends. closeSession then
            // resubmits the pending tasks unless the network is down.
            closeSession(context, target, 0);

            if (stopped.get()) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.warnRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Takes the session and its whole pending map out of the maps before acting, so tasks added
     * later start a new session. Code 0 means retry, but it becomes -2 when the network is
     * unavailable. With a nonzero code, each pending task gets that code as its result.
     */
    private void closeSession(Context context, HostAddress target, int errCode) {
        Pair<Integer, AbstractSocketClient> session = sessions.remove(target);
        int sessionId = 0;
        if (session != null) {
            sessionId = session.first;
            IoUtils.closeQuietly(session.second);
        }
        ConcurrentHashMap<Integer, SendTask> currentTasks = pendingTasks.remove(target);
        if (errCode == 0 && !PackageUtils.isNetworkAvailable(context)) {
            errCode = -2;
        }
        if (currentTasks != null && currentTasks.size() > 0) {
            String tag;
            String message;
            if (errCode == 0) {
                tag = StringDecoder.decode(new byte[]{-91, -41, -127, -26, -108, -60, -98, -58, -123, -47, -125}, new byte[]{});
                message = StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + target + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                tag = StringDecoder.decode(new byte[]{59, -68, 31, -115, 10, -81, 0, -83, 27, -70, 29}, new byte[]{});
                message = StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + target + StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode;
            }
            Logger.debugRelease(tag, message);
            for (SendTask task : currentTasks.values()) {
                if (task == null) {
                    continue;
                }
                // The response timer is cancelled first, so a timer cannot resubmit a task that is
                // already being retried or reported here.
                MessageScheduler.getInstance().cancel(task.taskId + 50000);
                if (errCode == 0) {
                    // submitTask already removed this address from the task's candidates, so the
                    // retry goes to another address. When none are left, the task fails with -1.
                    submitTask(context, task);
                } else {
                    // Notify task result
                    DispatchTask dispatchTask = new DispatchTask(context, 3, task);
                    dispatchTask.resultCode = errCode;
                    EventReporter.postRunnableNow(dispatchTask);
                }
            }
        } else if (sessionId > 0) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + target + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Synchronized so that two submits to the same address cannot both create a client. A task
     * arriving while the client is still connecting is not sent here. It stays in pendingTasks
     * until resumeSession sends it after the connect succeeds.
     */
    private synchronized void dispatchTask(Context context, HostAddress target, SendTask sendTask) {
        Pair<Integer, AbstractSocketClient> pair = sessions.get(target);
        AbstractSocketClient client = null;
        if (pair != null) {
            client = pair.second;
        }
        if (client == null) {
            // New sessions get an id from nextSequence. The 30720 passed here equals the largest
            // packet buildPacket can produce.
            AbstractSocketClient ntsClient = new TcpSocketClient(30720, 19);
            int sessionId = nextSequence();
            sessions.put(target, new Pair<Integer, AbstractSocketClient>(sessionId, ntsClient));
            DispatchTask dispatchTask = new DispatchTask(context, 1, target);
            ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), dispatchTask);
        } else if (client.isConnected()) {
            sendPacket(context, pair.first, client, target, sendTask);
        }
    }

    /**
     * Removes the task from its target's pending map if it has a target, cancels its response
     * timer and posts its result. The callers in this class pass -1 when there is no usable target
     * or no packet, and -2 when there is no network.
     */
    private void failTask(Context context, SendTask task, int code) {
        HostAddress host = task.target;
        if (host != null) {
            ConcurrentHashMap<Integer, SendTask> sendTasks = pendingTasks.get(host);
            if (sendTasks != null) {
                sendTasks.remove(task.taskId);
            }
        }
        MessageScheduler.getInstance().cancel(task.taskId + 50000);
        // Notify task result
        DispatchTask dispatchTask = new DispatchTask(context, 3, task);
        dispatchTask.resultCode = code;
        EventReporter.postRunnableNow(dispatchTask);
    }

    /**
     * Reads a flag byte at offset 2 and accepts only 0 or 1. It then reads the task sequence at
     * offset 15 and an error code at offset 17, both 2-byte shorts. A buffer too short for these
     * reads throws, and the throwable is logged.
     */
    private void handleResponse(Context context, ByteBuffer buf, HostAddress target) {
        try {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + buf.array().length);
            byte flag = buf.get(2);
            if (flag == 1 || flag == 0) {
                short taskSeq = buf.getShort(15);
                short errCode = buf.getShort(17);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + taskSeq + StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode);
                // The timer is cancelled even when no pending task matches, so a late or unknown
                // response cannot trigger a resubmit.
                MessageScheduler.getInstance().cancel(50000 + taskSeq);
                SendTask task = removeTask(target, taskSeq);
                if (task != null) {
                    if (errCode == 0) {
                        // Success, notify the result
                        DispatchTask dispatchTask = new DispatchTask(context, 3, task);
                        dispatchTask.resultCode = errCode;
                        EventReporter.postRunnableNow(dispatchTask);
                    } else if (errCode == 401) {
                        closeSession(context, target, errCode);
                    } else {
                        // Any other nonzero code resubmits the task to its next candidate address.
                        submitTask(context, task);
                    }
                }
            } else {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable throwable) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
    }

    /**
     * A key whose value is not an array, or whose addresses are all unusable, maps to an empty
     * set. The new map is swapped in only after the loop, so a JSONException part way through
     * leaves the old groups in place. Input with no keys changes nothing.
     */
    private void loadServiceGroups(JSONObject decoded) {
        if (decoded == null || decoded.length() == 0) {
            return;
        }
        try {
            Map<String, Set<HostAddress>> updatedGroups = new HashMap<String, Set<HostAddress>>();
            Iterator<String> iterator = decoded.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray array = decoded.optJSONArray(key);
                Set<HostAddress> serviceSet = new LinkedHashSet<HostAddress>();
                if (array != null) {
                    int j = 0;
                    while (j < array.length()) {
                        HostAddress serviceAddr = HostAddress.parse(array.getString(j));
                        if (serviceAddr != null && serviceAddr.isUsable()) {
                            serviceSet.add(serviceAddr);
                        }
                        j++;
                    }
                }
                updatedGroups.put(key, serviceSet);
            }
            if (!updatedGroups.isEmpty()) {
                serviceGroups = updatedGroups;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Hashes a joined string: the time in decimal, then a hex hash of the login (or of the
     * fallback login when the login is empty), then a hex hash of the data. Every array returned
     * is 16 bytes long, which fills the fixed key field in buildPacket.
     */
    public static byte[] buildKey(Context context, long time, byte[] data) {
        String login = PrefsUtil.getValue(context, ConfigItem.login());
        String joined = time + StringUtils.hashUtf8ToHex(TextUtils.isEmpty(login) ? PrefsUtil.getValue(context, ConfigItem.fallbackLogin()) : login) + StringUtils.hashBytesToHex(data);
        byte[] key = StringUtils.hashStringToBytes(joined);
        if (key == null) {
            return new byte[16];
        } else {
            if (key.length == 16) {
                return key;
            } else {
                byte[] ret = new byte[16];
                System.arraycopy(data, 0, ret, 0, Math.min(key.length, ret.length));
                return ret;
            }
        }
    }

    /**
     * The header has 37 bytes: 2 for the length, 1 for a fixed value of 1, 4 for the registration
     * flags, 8 for the time, 16 for the key, 4 for the type and 2 for the taskId. The data
     * follows. Data of 30683 bytes therefore gives 30683+37 = 30720 bytes, the client buffer size
     * used in dispatchTask.
     */
    private byte[] buildPacket(Context context, byte[] data, int type, int taskId) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (data.length > 30683) {
            return null;
        }

        ByteWriter w = new ByteWriter(data.length + 37);
        w.putShort(0); //Placeholder for packetLen
        w.putByte(1);
        w.putUnsignedInt((long) ActionDispatcher.getInstance().getRegFlags());
        long time = PrefsUtil.getValue(context, ConfigItem.time()).longValue();
        w.putLong(time);
        w.putBytes(buildKey(context, time, data));
        w.putUnsignedInt((long) type);
        w.putShort(taskId);
        w.putBytes(data);
        // Fills the length placeholder with the total packet size, header included. For example,
        // 100 bytes of data give 137.
        w.setShort(w.size(), 0);
        return w.toByteArray();
    }

    /**
     * Returns null when the address or its pending map is missing; otherwise it removes the entry
     * and returns it, which may be null if no entry exists.
     */
    private SendTask removeTask(HostAddress target, int taskId) {
        if (target == null) {
            return null;
        }
        ConcurrentHashMap<Integer, SendTask> sendTasks = pendingTasks.get(target);
        if (sendTasks == null) {
            return null;
        }
        SendTask task = sendTasks.get(taskId);
        sendTasks.remove(taskId);
        return task;
    }

    /**
     * The counter is stored in preferences, so ids continue across restarts. On first use it
     * starts from a random value in 0..9999. It then steps by one modulo 10000, for example 9999
     * becomes 0. Timer ids taskId+50000 thus stay within 50000..59999, below the 60000 range used
     * for sessions.
     */
    public static synchronized int nextStoredId(Context context) {
        Integer id = PrefsUtil.readValue(context, ConfigItem.lastTaskId());
        if (id == null) {
            SecureRandom rand = new SecureRandom();
            id = Math.abs(rand.nextInt(10000));
        }
        id++;
        id %= 10000;
        PrefsUtil.save(context, new ConfigItem[]{ConfigItem.lastTaskId().setValue(id)});
        return id;
    }

    /**
     * The counter starts at 0, so the first id is 1; ids wrap from 9999 to 0. Session timer ids
     * sessionId+60000 stay within 60000..69999.
     */
    public static synchronized int nextSequence() {
        sequence++;
        sequence %= 10000;
        return sequence;
    }

    /**
     * Intersects the groups of all tags while keeping the order of the first tag's group. Example:
     * A gives {h1,h2} and B gives {h2,h3}, so the result is {h2}. If a tag has no group or the
     * intersection becomes empty, the default group is returned instead, as it is when no tags are
     * given. The result can be null if that group does not exist.
     */
    private Set<HostAddress> findGroups(Context context, Set<String> names) {
        ensureServiceGroups(context);
        if (names != null && !names.isEmpty()) {
            Set<HostAddress> result = null;
            for (String name : names) {
                String resolved = resolveName(name);
                Set<HostAddress> groups = serviceGroups.get(resolved);
                if (groups == null || groups.isEmpty()) {
                    return serviceGroups.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (result == null) {
                    result = new LinkedHashSet<HostAddress>(groups);
                } else {
                    result.retainAll(groups);
                }
                if (result.isEmpty()) {
                    return serviceGroups.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            return result;
        }
        return serviceGroups.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Reads saved groups only when the in-memory map is empty. If the saved text does not parse,
     * the map stays empty.
     */
    private void ensureServiceGroups(Context context) {
        Map<String, Set<HostAddress>> groups = serviceGroups;
        if (groups == null || groups.isEmpty()) {
            String saved = PrefsUtil.getValue(context, ConfigItem.serviceGroups());
            if (!TextUtils.isEmpty(saved)) {
                try {
                    loadServiceGroups(new JSONObject(saved));
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Runs through action 2 after a connect succeeds. It sends each pending task whose sent flag
     * is false; tasks already sent directly by dispatchTask are skipped. The idle timer starts
     * even with nothing to send, so an unused session closes after 31 s.
     */
    private void resumeSession(Context context, HostAddress target) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + target + StringDecoder.decode(new byte[]{}, new byte[]{}));
        ConcurrentHashMap<Integer, SendTask> sendList = pendingTasks.get(target);
        Pair<Integer, AbstractSocketClient> pair = sessions.get(target);
        if (pair == null) {
            return;
        }
        if (sendList != null) {
            AbstractSocketClient ntsClient = pair.second;
            if (ntsClient != null && ntsClient.isConnected()) {
                for (SendTask task : sendList.values()) {
                    if (task != null && !task.sent) {
                        sendPacket(context, pair.first, ntsClient, target, task);
                    }
                }
            }
        }
        // Session idle timeout
        MessageScheduler.getInstance().rescheduleTask(pair.first + 60000, 31000L, new DispatchTask(context, target));
    }

    /**
     * Leaves candidates null, which is how submitTask recognises a task's first send. The id comes
     * from the persisted counter.
     */
    public SendTask createTask(Context context, JSONObject msg, byte[] data, int type, File file, Set<String> tags, ReportCallBack callback, String callTag) {
        SendTask sendTask = new SendTask();
        sendTask.payload = msg;
        sendTask.type = type;
        sendTask.data = data;
        sendTask.file = file;
        sendTask.tags = tags;
        sendTask.taskId = nextStoredId(context);
        sendTask.callBack = callback;
        sendTask.callTag = callTag;
        return sendTask;
    }

    /**
     * Called for first sends and for every retry. On each call the chosen address is removed from
     * the candidates, so retries move through them in order. Example: with candidates {a,b}, the
     * first send uses a; a timeout sends to b; the next retry fails with -1. The network check
     * comes before the candidate check, so -2 is reported first.
     */
    public void submitTask(Context context, SendTask sendTask) {
        try {
            boolean isFirstSend = (sendTask.candidates == null);
            if (isFirstSend) {
                MessageScheduler.getInstance().init(context);
                sendTask.candidates = selectTargets(context, sendTask.tags);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendTask);
            }
            if (!PackageUtils.isNetworkAvailable(context)) {
                failTask(context, sendTask, -2);
                return;
            }
            if (sendTask.candidates == null || sendTask.candidates.isEmpty()) {
                failTask(context, sendTask, -1);
                return;
            }
            // Looking for the established session
            HostAddress target = null;
            Set<HostAddress> sessionAddressSet = sessions.keySet();
            for (HostAddress sessionAddress : sessionAddressSet) {
                if (sendTask.candidates.contains(sessionAddress)) {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionAddress);
                    target = sessionAddress;
                    break;
                }
            }
            if (target == null) {
                target = sendTask.candidates.iterator().next();
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
            }
            sendTask.target = target;
            sendTask.candidates.remove(target);
            if (isFirstSend) {
                // The response timer is armed here only on the first send. sendPacket re-arms it
                // for every packet actually written, so a slow connect can also end in a resubmit.
                MessageScheduler.getInstance().rescheduleTask(sendTask.taskId + 50000, 15000L, new DispatchTask(context, sendTask));
            }
            ConcurrentHashMap<Integer, SendTask> sendList = pendingTasks.get(target);
            if (sendList == null) {
                sendList = new ConcurrentHashMap<Integer, SendTask>();
                pendingTasks.put(target, sendList);
            }
            // Resetting the flag lets resumeSession send the task on the new session, even if an
            // earlier session had already sent it.
            sendTask.sent = false;
            sendList.put(sendTask.taskId, sendTask);
            dispatchTask(context, target, sendTask);
        } catch (Throwable throwable) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
    }

    /**
     * Serves both as a scheduler callback, where onMessage picks a handler by message id range,
     * and as a Runnable, where run picks one by action: 1 pumps a session, 2 resumes it and 3
     * reports a result. The two-argument constructor leaves action at 0, which run ignores; that
     * form is used for the timers.
     */
    public static class DispatchTask extends ActionCallback implements Runnable {
        /**
         * Read only by action 3 as the result passed on.
         */
        public int resultCode;
        public Context context;
        public int action;
        public final Object payload;

        public DispatchTask(Context context, int action, Object payload) {
            this.context = context;
            this.action = action;
            this.payload = payload;
        }

        public DispatchTask(Context context, Object payload) {
            this.context = context;
            this.payload = payload;
        }

        @Override
        public void onMessage(Message msg) {
            // Ids of 60000 and up are session idle timers and close the session with code 0. Ids
            // from 50000 to 59999 are response timeouts. They take the task off its current
            // address and resubmit it.
            if (msg.what >= 60000) {
                if (payload instanceof HostAddress) {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + payload);
                    TaskDispatcher.getInstance().closeSession(context, (HostAddress) payload, 0);
                }
            } else if (msg.what >= 50000) {
                if (payload instanceof SendTask) {
                    SendTask sendTask = (SendTask) payload;
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendTask);
                    TaskDispatcher.getInstance().removeTask(sendTask.target, sendTask.taskId);
                    TaskDispatcher.getInstance().submitTask(context, sendTask);
                }
            }
        }

        @Override
        public void run() {
            try {
                switch (action) {
                    case 3:
                        if (payload instanceof SendTask) {
                            // Notify task result
                            SendTask task = (SendTask) payload;
                            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + task + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultCode);
                            // Passes the result code and all fields of the task, including its
                            // callback and call tag, to JCoreManager.onEvent.
                            JCoreManager.onEvent(
                                    context,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    61,
                                    "",
                                    null,
                                    resultCode,
                                    task.payload,
                                    task.data,
                                    task.type,
                                    task.file,
                                    task.tags,
                                    task.callBack,
                                    task.callTag
                            );
                        }
                        break;

                    case 2:
                        if (payload instanceof HostAddress) {
                            TaskDispatcher.getInstance().resumeSession(context, (HostAddress) payload);
                        }
                        break;

                    case 1:
                        if (payload instanceof HostAddress) {
                            TaskDispatcher.getInstance().pumpSession(context, (HostAddress) payload);
                        }
                        break;
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * One submission whose instance is shared by pendingTasks, the timer callbacks and the result
     * report. submitTask changes target, candidates and sent on every call.
     */
    public static class SendTask {

        /**
         * Payload data in JSON form
         */
        public JSONObject payload;

        /**
         * Payload type, written into the packet header
         */
        public int type;

        /**
         * payload data in byte array form
         */
        public byte[] data;

        /**
         * Payload file
         */
        public File file;

        /**
         * Tags used to select the target servers
         */
        public Set<String> tags;

        /**
         * Used to identify payload data
         */
        public int taskId = -1;

        /**
         * List of candidate server
         */
        public LinkedHashSet<HostAddress> candidates;

        /**
         * Server chosen for this task
         */
        public HostAddress target;

        /**
         * Determine whether the payload has been sent out
         */
        public boolean sent;

        /**
         * Callback for the submission result
         */
        public transient ReportCallBack callBack;

        /**
         * Tag passed along with the result
         */
        public transient String callTag;

        @Override
        public String toString() {
            // Shows the candidates that remain untried, which shrink by one on each submit.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + tags + StringDecoder.decode(new byte[]{}, new byte[]{}) + taskId + StringDecoder.decode(new byte[]{}, new byte[]{}) + target + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidates + "}";
        }
    }
}
