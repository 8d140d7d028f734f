/*
 * Reports changed SDK versions of registered dispatch actions to the platform and remembers which
 * reports were acknowledged. For each entry in ActionDispatcher.dispatchActions, resolveSdkVersion
 * compares the action's version with the one saved in preferences under its tag; only a non-empty,
 * different version yields a short packet sent through EventReporter with a sequence from
 * ActionManager2.getNextSequence. pendingTags maps that sequence to the tag until handleResponse,
 * handleFailure or handleTimeout removes it, and only a response saves the version so later passes
 * skip it. hasDispatchActions runs the same comparison without sending anything.
 */
package cn.jiguang.action;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.appinfo.ModuleChecker;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.report4.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

/**
 * 分发SDK数据给云平台
 */

public class DispatchManager {

    // 单例相关
    public static volatile DispatchManager instance;
    public static final Object lock = new Object();
    // 发包序列号与sdk tag的映射，用于后续响应处理
    public Map<Long, String> pendingTags = new HashMap<>();

    /**
     * 相关功能单例
     */
    public static DispatchManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Second check inside the lock stops two threads that both saw null from creating
                // two instances.
                if (instance == null) {
                    instance = new DispatchManager();
                }
            }
        }
        return instance;
    }

    private String resolveSdkVersion(Context applicationContext, String tag, String actionSdkVersion) {
        // 读取本地存储的版本号
        ConfigItem<String> configItem = ConfigItem.stringWithSuffix(tag);
        // Holds the version handleResponse last saved for this tag after an acknowledged report.
        String localValue = PrefsUtil.getValue(applicationContext, configItem);
        // 版本号为空或与本地存储一致时不上报
        String sdkv = "";
        // Returns the empty string when the action's version is empty or equals the saved one:
        // "2.1" against saved "2.1" gives "", "2.2" against saved "2.1" gives "2.2", and an empty
        // version gives "" whatever is saved.
        if (!(!TextUtils.isEmpty(actionSdkVersion) && !actionSdkVersion.equals(localValue))) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(tag)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(TextUtils.isEmpty(actionSdkVersion) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : actionSdkVersion)
                    .toString());
            return sdkv;
        }
        return actionSdkVersion;
    }

    /**
     * 发送包
     */
    private void sendUserCtrl(Context context, short property, String sdkVersion, String tag) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + property
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkVersion);
        // The shared sequence doubles as the report timestamp and as the key that responses are
        // matched by.
        long timestamp = ActionManager2.getNextSequence();
        // The packet carries the property, a fixed short 1 and the version string.
        byte[] sendData = PacketBuilder.buildShortPacket(property, (short) 1, sdkVersion);
        // The tag is stored in pendingTags right after reporting so a later response with this
        // sequence can find it.
        EventReporter.reportData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 26, 0, timestamp,
                10000L, sendData);
        // 保存序列号与tag映射
        pendingTags.put(timestamp, tag);
    }

    /**
     * 数据分发
     */
    public void dispatchAll(Context context) {
        // A null context stops the pass after a warning; no action is examined.
        if (context == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        HashMap<String, JDispatchAction> dispatchActionMap = ActionDispatcher.dispatchActions;
        // A null or empty registry means there is nothing to report.
        if (dispatchActionMap == null || dispatchActionMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null == action) {
                continue;
            }
            // The map key serves as the tag for both the preferences lookup and pendingTags.
            String sdkVersion = resolveSdkVersion(context, entry.getKey(), action.getSdkVersion(entry.getKey()));
            // 存在可用数据
            if (TextUtils.isEmpty(sdkVersion)) {
                // Unchanged or empty versions are skipped: no packet and no pending entry.
                continue;
            }
            sendUserCtrl(context, action.getUserCtrlProperty(entry.getKey()), sdkVersion, entry.getKey());
        }
    }

    /**
     * 相应平台成功发包
     */
    public void handleResponse(Context context, long sessionId) {
        // Removing means a duplicate response for the same sequence finds nothing the second time
        // and only logs.
        String tag = this.pendingTags.remove(sessionId);
        if (TextUtils.isEmpty(tag)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId);
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            // The version is re-read from ActionDispatcher at response time rather than taken from
            // the packet; saving it makes resolveSdkVersion treat it as unchanged on the next
            // pass.
            String sdkVersion = ActionDispatcher.getInstance().getSdkVersion(tag, "");
            // 存在可用版本号则写入本地
            if (!TextUtils.isEmpty(sdkVersion)) {
                PrefsUtil.save(context,
                        new ConfigItem[]{ConfigItem.stringWithSuffix(tag).setValue(sdkVersion)});
            } else {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            }
        }
        // 所有请求处理完毕且无其他模块时进行分发
        Map<Long, String> pendingTags = this.pendingTags;
        // Runs after every response, unknown ids included; once pendingTags is empty and
        // ModuleChecker reports no module, SessionManager dispatch is triggered with no Bundle.
        if (null != pendingTags && pendingTags.isEmpty()) {
            if (!ModuleChecker.getInstance().hasAnyModule(context)) {
                SessionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            }
        }
    }

    /**
     * 相应平台发包失败
     */
    public void handleFailure(Context context, long sessionId, int code) {
        // The tag is dropped without saving the version, so the next dispatchAll pass reports it
        // again if it still differs from the saved one.
        String tag = pendingTags.remove(sessionId);
        if (TextUtils.isEmpty(tag)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId);
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
            String sdkVersion = ActionDispatcher.getInstance().getSdkVersion(tag, "");
            if (TextUtils.isEmpty(sdkVersion)) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            }
        }
    }

    /**
     * Only drops the pending entry; the version stays unsaved, and unlike handleResponse no
     * empty-map check follows.
     */
    public void handleTimeout(Context context, long sessionId) {
        // 删除时间戳记录
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId);
        pendingTags.remove(sessionId);

    }

    /**
     * 是否有数据需要上报云平台
     */
    public boolean hasDispatchActions(Context context) {
        // A null context answers false after a warning.
        if (context == null) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        HashMap<String, JDispatchAction> dispatchActionMap = ActionDispatcher.dispatchActions;
        if (dispatchActionMap == null || dispatchActionMap.isEmpty()) {
            return false;
        }
        // Same comparison as dispatchAll, returning true at the first tag whose version differs;
        // nothing is sent and pendingTags is untouched.
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null == action) {
                continue;
            }
            String sdkVersion = resolveSdkVersion(context, entry.getKey(), action.getSdkVersion(entry.getKey()));
            // 存在可用数据
            if (!TextUtils.isEmpty(sdkVersion)) {
                return true;
            }
        }
        return false;
    }
}
