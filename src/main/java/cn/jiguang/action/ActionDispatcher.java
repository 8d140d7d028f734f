/*
 * Routes SDK events, server replies, timeouts and named actions to a shared map of JDispatchAction
 * plugins, keyed by action name, and merges their answers into login and registration values. The
 * constructor fills the static map from ActionManager and registers the core plugin by reflection;
 * getInstance builds it lazily under a lock. Inbound packets are matched to a pending TaskRecord
 * by sequence id, or else offered to every plugin that accepts the command. Aggregators either
 * take the first plugin that answers (HashMap order, so unspecified when several do), OR flags
 * together, or lay versions out in fixed slots by priority.
 */
package cn.jiguang.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.protocol.PacketHeader;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.sync.PeerSyncManager;
import cn.jiguang.util2.PackageUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class ActionDispatcher {

    /**
     * Static and shared by every instance; each constructor call replaces it with the map from
     * ActionManager.
     */
    public static HashMap<String, JDispatchAction> dispatchActions;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ActionDispatcher instance;
    public static final Object lock = new Object();

    public ActionDispatcher() {
        // Must be assigned before registerAction runs below, which reads and writes this map.
        dispatchActions = ActionManager.getDispatchActionMap();
        Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+dispatchActions);
        Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+dispatchActions.size());
        registerAction(StringDecoder.decode(new byte[]{},new byte[]{}), cn.jiguang.core.CoreDispatchAction.class.getCanonicalName());
    }

    // Packs the three version parts into one int, 8 bits apart.
    public static int parseVersion(String version) {
        // Null or empty versions pack to 0 rather than failing.
        if (TextUtils.isEmpty(version))
            return 0;
        // Expects the split to yield at least three numeric parts; fewer, or a non-number, makes
        // the indexing or parseInt throw to the caller. For parts 1, 2, 3 the result is 65536 +
        // 512 + 3 = 66051.
        String[] split = version.split(StringDecoder.decode(new byte[]{},new byte[]{}));
        int v1 = (Integer.parseInt(split[0])<< 16);
        int v2 = (Integer.parseInt(split[1])<< 8);
        int v3 = Integer.parseInt(split[2]);

        return v1+v2+v3;
    }

    /**
     * Lazily creates the single dispatcher; the second null check inside the lock stops two racing
     * threads from both constructing it.
     */
    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Broadcasts a state change to the app's own package only, by setting both the category and
     * the target package to the package name. Any failure is logged and swallowed so event
     * dispatch still completes.
     */
    private void sendStateIntent(Context context, int typeCode, int reason, String gcmId) {
        try {
            String stateAction = StringDecoder.decode(new byte[]{},new byte[]{});
            String eventAction = StringDecoder.decode(new byte[]{},new byte[]{});

            Intent intent = null;
            // typeCode 0 with reason 0 sends the event intent carrying gcmId; typeCode -1 or 1
            // sends the state intent with false or true. Any other pair, such as typeCode 0 with
            // reason 5, builds no intent and broadcasts nothing.
            if (typeCode==0&&reason == 0) {
                intent = new Intent(eventAction);
                intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), gcmId);
            } else if (typeCode==-1||typeCode == 1) {
                intent = new Intent(stateAction);
                if(typeCode==-1){
                    intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), false);
                }else{
                    intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), true);
                }

            }

            if (intent != null) {
                String packageName = context.getPackageName();
                intent.addCategory(packageName);
                intent.setPackage(packageName);


                PackageUtils.sendBroadcastSafely(context, intent);
            }
        } catch (Throwable e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+e.getMessage());
        }
    }

    /**
     * Asks each plugin's beforLogin with command 24 and returns the first answer that is a Byte; 0
     * when none answers with one.
     */
    public byte getLoginByte(Context context) {
        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            JDispatchAction value = item.getValue();
            if (value != null) {
                Object data = value.beforLogin(context, item.getKey(), 24, StringDecoder.decode(new byte[]{},new byte[]{}));

                if (data instanceof Byte) {

                    return (Byte) data;
                }
            }
        }
        return (byte) 0;
    }

    public Object getData(Context context, String key, int command) {
        // At or below SDK_VERSION_INT 284 the lookup is skipped and null is returned.
        if (JConstants.SDK_VERSION_INT <= 284) {
            return null;
        }
        JDispatchAction action = dispatchActions.get(key);
        if (action != null) {
            // A null answer and an unknown key both fall through to null, each with its own
            // verbose log.
            Object data = action.getDataByCmd(context, command);
            if (data != null) {
                return data;
            } else {
                Logger.verbose(StringDecoder.decode(new byte[]{},new byte[]{}), key + StringDecoder.decode(new byte[]{},new byte[]{}) + data + StringDecoder.decode(new byte[]{},new byte[]{}) + command);
            }
        } else {
            Logger.verbose(StringDecoder.decode(new byte[]{},new byte[]{}), key + StringDecoder.decode(new byte[]{},new byte[]{}));
        }
        return null;
    }

    /**
     * Every plugin hears the event before the package broadcast goes out.
     */
    public void dispatchEvent(Context context, int typeCode, int reason, String gcmId) {
        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            JDispatchAction value = item.getValue();
            if (value != null) {
                value.onEvent(context, item.getKey(), typeCode, reason, gcmId);
            }
        }
        sendStateIntent(context, typeCode, reason, gcmId);
    }


    public void dispatchMessage(Context context, PacketHeader header, ByteBuffer body) {
        if (header == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            return;
        }

        // A pending task for this sequence id means the packet answers a request this side sent.
        TaskRecord task = ActionManager2.getInstance().getAction(header.sequenceId);
        if (task != null) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+task);

            JDispatchAction jDispatchAction = dispatchActions.get(task.tag);
            if (jDispatchAction != null) {
                // The reply goes only to the plugin that sent the request, along with the
                // request's stored timestamp.
                jDispatchAction.dispatchMessage(context, task.tag, header.command, header.version, header.sequenceId, task.timestamp, body);
            }

            // After the owning plugin is handled, the sequence id is passed on through
            // JCoreInstance whether or not a plugin was found for the tag.
            Bundle bundle = new Bundle();
            bundle.putLong(StringDecoder.decode(new byte[]{},new byte[]{}), header.sequenceId);
            JCoreInstance.getInstance().dispatchAction(context, StringDecoder.decode(new byte[]{},new byte[]{}), bundle);
            return;
        } else {
            // No pending request for this sequence id: offer it to every action that supports the command
            for (Map.Entry<String, JDispatchAction> entry : dispatchActions.entrySet()) {
                JDispatchAction entryValue = entry.getValue();
                if (entryValue != null && entryValue.isSupportedCMD(entry.getKey(), header.command)) {
                    // -1 stands in for the request timestamp, since there is no pending task here.
                    entryValue.dispatchMessage(context, entry.getKey(), header.command, header.version, header.sequenceId, -1L, body);
                }
            }

        }


    }

    public void dispatchTimeOut(Context context, String key, long sequanceId, int command) {
        // A null or empty key also takes this branch, so it is looked up in the map like any other
        // name.
        if (TextUtils.isEmpty(key) || !key.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            JDispatchAction item = dispatchActions.get(key);
            if (item != null) {
                item.dispatchTimeOutMessage(context, key, sequanceId, command);
            }else{
                Logger.warnRelease2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+key);
            }
        } else {
            // The one reserved key is handled here by command: 30 and 32 go to PeerSyncManager, 26
            // goes to DispatchManager with the sequence id, and any other command is ignored.
            switch (command) {
                case 30:
                case 32:
                    PeerSyncManager.getInstance().onStatusChange(context, command);
                    break;
                case 26:
                    DispatchManager.getInstance().handleTimeout(context, sequanceId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null bundle or empty action name returns early with a debug-only warning; nothing is run.
     */
    public void dispatchAction(Context context, String action, Bundle bundle) {
        if (bundle == null) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            return;
        }
        if (TextUtils.isEmpty(action)) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            return;
        }
        // Any action name that is a substring of this constant is replaced by one fixed name
        // before the lookup.
        if (StringDecoder.decode(new byte[]{},new byte[]{}).contains(action)) {
            action = StringDecoder.decode(new byte[]{},new byte[]{});
        }
        JDispatchAction value = dispatchActions.get(action);
        if (value != null) {
            // The plugin receives one string read from the bundle plus the whole bundle.
            String param = bundle.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
            value.onActionRun(context, action, param, bundle);

        } else {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+action);
        }
    }

    /**
     * Loads the class by name and stores one new instance under the action name. An empty class
     * name is ignored, and an existing name is never replaced, so the first registration wins.
     */
    public void registerAction(String action, String dispatchClassName) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + action + StringDecoder.decode(new byte[]{},new byte[]{})+ dispatchClassName);
        if (TextUtils.isEmpty(dispatchClassName)) {
            return;
        }
        if (!dispatchActions.containsKey(action)) {
            try {
                Class<?> dispatchClass = Class.forName(dispatchClassName);
                // Needs an accessible no-argument constructor; any failure here is caught and
                // logged, and the map stays unchanged.
                Object instance = dispatchClass.newInstance();
                if (instance instanceof JDispatchAction) {
                    dispatchActions.put(action, (JDispatchAction) instance);
                    Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + instance.getClass().getName());
                } else {
                    // Instances that do not implement JDispatchAction are logged and dropped.
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));

                }
            } catch (Throwable e) {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + dispatchClassName + StringDecoder.decode(new byte[]{},new byte[]{})+ e);
            }

        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        }

    }

    /**
     * Returns true only if no plugin rejects the type; the first plugin answering false ends the
     * scan. An empty map yields true.
     */
    public boolean checkAction(int type) {
        for (Map.Entry<String, JDispatchAction> entry : dispatchActions.entrySet()) {
            JDispatchAction entryValue = entry.getValue();
            if (entryValue != null) {
                try {
                    // The log arguments are built before the logger runs, so each plugin's
                    // checkAction is called twice per scan.
                    Logger.debugDebugOnly(StringDecoder.decode(new byte[]{-72, 46, -113, 55, -99, 51, -97, 47, -67, 36, -120, 46, -109, 41, -79, 38, -110, 38, -101, 34, -114},new byte[]{}), StringDecoder.decode(new byte[]{96, -83, 72, -78, 101, -79, 126, -97, 106, -86, 96, -79, 103, -2, 104, -67, 125, -73, 102, -80, 93, -89, 121, -69, 51},new byte[]{}) + type + StringDecoder.decode(new byte[]{},new byte[]{}) + entry.getKey() + StringDecoder.decode(new byte[]{},new byte[]{}) + entryValue.checkAction(entry.getKey(), type));
                    if (!entryValue.checkAction(entry.getKey(), type)) {
                        return false;
                    }
                } catch (Throwable e) {
                    // A plugin that throws is logged and skipped, so it counts as a pass, not a
                    // rejection.
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+e.getMessage());
                }
            }
        }

        return true;
    }

    /**
     * Returns the version of the first plugin found with this registration priority, or an empty
     * string.
     */
    public String getSdkVersionByPriority(int priority) {

        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            JDispatchAction value = item.getValue();
            if (value != null) {
                if (value.getRegPriority(item.getKey()) == priority) {
                    return value.getSdkVersion(item.getKey());
                }
            }
        }

        return "";
    }

    /**
     * Same scan as getLoginByte, but returns the first String answer, or an empty string.
     */
    public String getLoginString(Context context) {
        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            JDispatchAction value = item.getValue();
            if (value != null) {
                Object obj = value.beforLogin(context, item.getKey(), 24, StringDecoder.decode(new byte[]{},new byte[]{}));
                if (obj instanceof String) {
                    return (String) obj;
                }
            }
        }
        return "";
    }

    /**
     * Falls back to def when the key has no plugin or its version is null or empty.
     */
    public String getSdkVersion(String key, String def) {
        JDispatchAction action = dispatchActions.get(key);
        if (action != null) {
            String version = action.getSdkVersion(key);
            if (!TextUtils.isEmpty(version)) {
                return version;
            } else {
                Logger.verbose(StringDecoder.decode(new byte[]{},new byte[]{}), key + StringDecoder.decode(new byte[]{},new byte[]{}) + version);
            }
        } else {
            Logger.verbose(StringDecoder.decode(new byte[]{},new byte[]{}), key + StringDecoder.decode(new byte[]{},new byte[]{}));
        }
        return def;
    }

    /**
     * ORs every plugin's registration flag into one short; flags 0x01 and 0x04 give 0x05, and zero
     * flags leave the result unchanged.
     */
    public short getRegFlags() {
        short flag = 0;

        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            JDispatchAction value = item.getValue();
            if (value != null) {
                short regFlag = value.getRegFlag(item.getKey());
                if (regFlag != 0) {
                    flag = (short) (flag | regFlag);
                }
            }
        }
        return flag;
    }

    /**
     * Same OR merge as getRegFlags, using each plugin's login flag.
     */
    public short getLoginFlags() {
        short flag = 0;
        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            JDispatchAction value = item.getValue();
            if (value != null) {
                short regFlag = value.getLoginFlag(item.getKey());
                if (regFlag != 0) {
                    flag = (short) (flag | regFlag);
                }
            }
        }
        return flag;
    }

    /**
     * Keys each plugin's info bundle by an int read from it; bundles whose value is 0 or less are
     * dropped, and a later bundle with the same id replaces an earlier one.
     */
    public Map<Integer, Bundle> getPInfoMap() {
        Map<Integer, Bundle> results = new HashMap<>();
        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            JDispatchAction value = item.getValue();
            Bundle bundle = value.getPInfo(item.getKey());
            if (bundle != null) {
                int pid = bundle.getInt(StringDecoder.decode(new byte[]{},new byte[]{}), 0);
                if (pid > 0) {
                    results.put(pid, bundle);
                }
            }
        }


        return results;
    }

    public String getRegPriorityString() {

        // Starting at 3 keeps slots 0 to 3 in the output even when every plugin has a lower
        // priority.
        short prioritySum = 3;
        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            short priority2 = item.getValue().getRegPriority(item.getKey());
            if(prioritySum < priority2) {
                prioritySum = priority2;
            }
        }

        Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + prioritySum);
        String version = "";
        // One slot per priority from 0 up to the highest: the version of the first plugin with
        // that priority, or nothing, then the separator. Empty slots keep the separator, so each
        // version stays at its priority's position; a maximum of 5 gives six slots.
        for(int i=0;i<=prioritySum;i++){
            if(i != 3){
                for(Map.Entry<String, JDispatchAction> itme : dispatchActions.entrySet()){
                    JDispatchAction value = itme.getValue();
                    if(value.getRegPriority(itme.getKey()) == i){
                        version = version.concat(value.getSdkVersion(itme.getKey()));
                        break;
                    }
                }
                version = version.concat(StringDecoder.decode(new byte[]{},new byte[]{}));

            }else{
                // slot 3 always holds the core SDK version
                version = version.concat(SdkBootstrap.sdkVersionName+StringDecoder.decode(new byte[]{},new byte[]{}));
            }
        }


        // Drops the last character, which comes from the separator appended after the final slot.
        return version.substring(0,version.length()-1);
    }

    public String getLogPriorityString() {
        // The packed core version always leads, e.g. 66051 for parts 1, 2, 3.
        String priority = parseVersion(SdkBootstrap.sdkVersionName)+StringDecoder.decode(new byte[]{},new byte[]{});
        // Starting at 0 means that, when no plugin reports a positive log priority, the loop below
        // adds nothing and only the core entry remains.
        short prioritySum = 0;
        for (Map.Entry<String, JDispatchAction> item : dispatchActions.entrySet()) {
            short priority2 = item.getValue().getLogPriority(item.getKey());
            if(prioritySum < priority2){
                prioritySum = priority2;
            }
        }

        Logger.debugRelease(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + prioritySum);

        //跳过sdk_version
        for(int i=1;i<=prioritySum;i++){
            for(Map.Entry<String, JDispatchAction> itme : dispatchActions.entrySet()){
                JDispatchAction value = itme.getValue();
                if(value.getLogPriority(itme.getKey()) == i){
                    // Each slot holds the plugin's version packed by parseVersion, not the raw
                    // text.
                    priority = priority.concat(String.valueOf(parseVersion(value.getSdkVersion(itme.getKey()))));
                    break;
                }
            }
            priority = priority.concat(StringDecoder.decode(new byte[]{},new byte[]{}));
        }
        // Drops the last character, which comes from the separator appended after the final slot.
        return priority.substring(0,priority.length()-1);
    }
}
