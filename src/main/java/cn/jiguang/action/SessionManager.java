/*
 * Keeps one connection channel for the SDK and routes named actions to the code that opens, uses
 * or closes it. dispatch initializes the manager on first use, then posts a SessionTask that
 * matches the action name to a handler on a posted runnable. Handlers create or release the
 * ConnectTask, send packets over its session, track connection state and error codes, and check
 * stored stop flags and network availability first. Timed work is scheduled with MessageScheduler;
 * its message codes come back through messageHandler and are turned into new dispatch calls. The
 * heartbeat fields set by applyConfig limit the reconnect back-off and set the window used to
 * decide when a login packet is sent.
 */
package cn.jiguang.action;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.internal.JConstants;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.appinfo.ModuleChecker;
import cn.jiguang.connect.ConnectTask;
import cn.jiguang.connect.SessionClient;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.scheduler.ActionCallback;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.sync.PeerSyncManager;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.util2.PackageUtils;

/**
 * Shared through getInstance. Its fields are read and written by SessionTask runs, by scheduler
 * callbacks and by the public heartbeat methods; only init and createChannel are synchronized.
 */
public class SessionManager {
    /**
     * Monitor used only while creating the singleton in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * Volatile, so the double-checked read in getInstance sees a fully constructed object once it
     * is non-null.
     */
    public static volatile SessionManager instance;

    /**
     * Current connection task, or null when none exists. createChannel builds one only while this
     * is null, and releaseChannel stops it and sets it back to null.
     */
    public ConnectTask channel;

    public Context context;
    /**
     * Last code received by the error-event action. Any positive value stops scheduleRetry, and
     * 1005, 1006, 1008 or 1009 make createChannel report event 2002 instead of connecting. Only
     * the final reset branch in runTask sets it back to 0.
     */
    public int actionCode;
    /**
     * Set by startSession and cleared by stopSession. Each change fires one ActionDispatcher
     * event, so repeated calls in the same state add no duplicate events.
     */
    public boolean connected;
    /**
     * Code stored by updateLastCode; while it is 102, createChannel refuses to build a channel.
     */
    public int lastCode;
    /**
     * Set to the current time by resetSession; isWithinWindow measures elapsed time from here.
     */
    public long lastActiveTime;

    /**
     * Exponent for the reconnect back-off. startSession sets it to 0 and stopSession adds 1 after
     * each scheduled retry.
     */
    public int retryCount = 0;
    /**
     * Number of login timeouts since the last reset. The first timeout on a connected session gets
     * one more try; a later one drops the channel.
     */
    public int attemptCount = 0;
    public boolean initialized = false;

    /**
     * True while a login packet waits for a reply. handleRetry does nothing while it is set;
     * onRetryTimeout and resetSession clear it.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);

    /**
     * Receives scheduler messages and turns each code into a dispatch call, so delayed work runs
     * in a SessionTask like any other action. Codes 1004 and 1005 pass a Bundle whose boolean is
     * true for 1004 and false for 1005.
     */
    public ActionCallback messageHandler = new ActionCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            switch (msg.what) {
                case 1011:
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    break;
                case 1022:
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    break;
                case 1004:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                    break;
                case 1005:
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle1);
                    break;
                case 1006:
                case 1007:
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    break;
                case 2000:
                    // Code 2000 is scheduled by startSession two seconds after a session starts.
                    // It calls DispatchManager directly instead of going through dispatch.
                    DispatchManager.getInstance().dispatchAll(context);
                    break;
            }
        }
    };

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock after the first
     * call, and the second test inside the lock stops two threads from each creating an instance.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized and idempotent. With a null context it logs and returns with initialized still
     * false, so a later dispatch with a valid context can finish initialization.
     */
    public synchronized void init(Context appContext) {
        if (initialized) return;

        if (appContext == null) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Keeps the application context, not the caller's, so a short-lived component passed in is
        // not held by this long-lived singleton.
        this.context = appContext.getApplicationContext();

        EventReporter.reportText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        MessageScheduler.getInstance().init(this.context);

        // Gives the first heartbeat alarm the argument true; the heartbeat action branch in
        // runTask passes false.
        HeartbeatManager.getInstance().onAlarm(appContext, true);

        // Set only after every step has run, so an exception partway leaves the flag false and the
        // next dispatch tries init again.
        initialized = true;
    }

    /**
     * Calls init on every dispatch; after the first success this returns at once. The task gets
     * the caller's context, not the stored application context.
     */
    public void dispatch(Context context, String action, Bundle extras) {
        init(context);

        SessionTask task = new SessionTask(context, action, extras);
        EventReporter.postRunnableNow(task);
    }

    /**
     * One queued action. runTask checks the name against each known action in turn, runs the first
     * match and returns. Any Throwable is caught and logged, so a failing action does not
     * propagate out of the runnable.
     */
    public class SessionTask extends NamedRunnable {
        public Context context;
        public String action;
        public Bundle extras;

        public SessionTask(Context context, String action, Bundle bundle) {
            this.context = context;
            this.action = action;
            this.extras = bundle;
            this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void runTask() {
            try {
                // This action only makes sure a channel exists; an existing one is left as it is.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (channel == null) {
                        createChannel();
                    }
                    return;
                }

                // Three send-type actions share this path and need a channel with a live session.
                // With no channel, the packet is dropped and a new channel is started instead.
                // With a channel but no session, the packet is dropped and nothing else happens.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        || action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        || action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (channel != null) {
                        if (channel.getSession() != null) {
                            byte[] payload = extras.getByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            int version = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                            int cmd = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                            long sid = extras.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                            String pkgName = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            Logger.debugRelease(
                                    StringDecoder.decode(new byte[]{58, -56, 31, -7, 21, -33, 51, -37, 61, -22, 30, -22, 23, -18, 2}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{-79, 80, -84, 81, -30, 81, -93, 65, -93, 25, -95, 88, -90, 15}, new byte[]{})
                                            + version + StringDecoder.decode(new byte[]{}, new byte[]{})
                                            + cmd + StringDecoder.decode(new byte[]{}, new byte[]{})
                                            + sid + StringDecoder.decode(new byte[]{}, new byte[]{})
                                            + payload.length);

                            // The extras are read with -1 defaults, so a missing version, command
                            // or session id comes back negative. For example, with no command key
                            // cmd is -1 and the packet is dropped here.
                            if (version < 0 || cmd < 0 || sid < 0) {
                                return;
                            }

                            // This action queues the packet in ActionManager2 instead of sending
                            // it now, and unlike the timed action below it does not require a
                            // package name.
                            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                ActionManager2.getInstance().addAction(context, sid, version, cmd, payload, pkgName);
                                return;
                            }

                            long flag;
                            // This action must carry a non-zero long flag and is dropped with a
                            // warning when the key is missing or the value is 0. The third action
                            // always sends with flag 0.
                            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                flag = extras.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                                if (flag == 0L) {
                                    Logger.warnRelease2(
                                            StringDecoder.decode(new byte[]{38, -29, 3, -46, 9, -12, 47, -16, 33, -63, 2, -63, 11, -59, 30}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{43, 32, 57, 58, 61, 104, 42, 45, 43, 56, 55, 38, 43, 45, 120, 61, 49, 44, 120, 33, 43, 104, 104}, new byte[]{}));
                                    return;
                                }
                            } else {
                                flag = 0L;
                            }

                            byte[] data = PacketBuilder.buildSendPacket(context, version, cmd, sid, payload, flag);
                            SessionManager.getInstance().getChannel().getSession().send(data);
                        }
                        return;
                    }
                    Logger.debugRelease(
                            StringDecoder.decode(new byte[]{-4, -119, -39, -72, -45, -98, -11, -102, -5, -85, -40, -85, -47, -81, -60}, new byte[]{}),
                            StringDecoder.decode(new byte[]{47, -115, 50, -116, 124, -116, 61, -100, 61, -56, 58, -119, 53, -124, 57, -116, 102, -100, 63, -104, 124, -118, 46, -115, 61, -125, 57, -116, 112, -97, 53, -124, 48, -56, 46, -115, 47, -100, 61, -102, 40}, new byte[]{}));
                    createChannel();
                    return;
                }

                // Timed send: it takes the same fields as the send path plus a delay, and also
                // needs a non-empty package name. It does not need a channel, because
                // ActionManager2 keeps the action until later.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (extras != null) {
                        byte[] payload = extras.getByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        int version = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        int cmd = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        long sid = extras.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                        String pkgName = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Bundle.getLong without a default returns 0 when the key is missing, so
                        // an absent delay is passed on as 0.
                        long delayTime = extras.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Logger.debugRelease(
                                StringDecoder.decode(new byte[]{2, -119, 39, -72, 45, -98, 11, -102, 5, -85, 38, -85, 47, -81, 58}, new byte[]{}),
                                StringDecoder.decode(new byte[]{35, 26, 62, 27, 112, 14, 37, 26, 35, 11, 124, 28, 61, 27, 106}, new byte[]{})
                                        + version + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + cmd + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + sid + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + payload.length);

                        if (version < 0 || cmd < 0 || sid < 0 || TextUtils.isEmpty(pkgName)) {
                            return;
                        }

                        ActionManager2.getInstance().addTimedAction(context, sid, version, cmd, payload, pkgName, delayTime);
                    }
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    stopSession();
                    return;
                }

                // Cancels the SDK notification, reports event 0/0 with the current SDK info, then
                // relays a further event with no extras.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    Logger.debugDebugOnly(
                            StringDecoder.decode(new byte[]{35, -59, 6, -12, 12, -46, 42, -42, 36, -25, 7, -25, 14, -29, 27}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-121, 124, -122, 126, -100, 109, -112, 107, -43, 106, -128, 122, -106, 124, -122, 106, -49}, new byte[]{})
                                    + ReportHelper.getSdkInfo(context));
                    PackageUtils.cancelNotification(context);
                    ActionDispatcher.getInstance().dispatchEvent(context, 0, 0, ReportHelper.getSdkInfo(context));
                    EventRelay.dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    startSession();
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    resumeSdk(context);
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    stopSdk(context);
                    return;
                }

                // Heartbeat tick: re-arms the alarm without the first-call flag, then lets
                // handleBundle decide whether to connect, send a login now, or schedule one later.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    HeartbeatManager.getInstance().onAlarm(context, false);
                    SessionManager.this.handleBundle(extras);
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    Logger.debugDebugOnly(
                            StringDecoder.decode(new byte[]{2, -100, 39, -83, 45, -117, 11, -113, 5, -66, 38, -66, 47, -70, 58}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-88, 108, -87, 110, -77, 125, -65, 123, -6, 111, -69, 96, -74, 108, -66}, new byte[]{}));
                    if (extras != null) {
                        // Missing key gives 0. The value is stored before SessionClient handles
                        // it, so scheduleRetry and createChannel already see the new code the next
                        // time they run.
                        int event = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        actionCode = event;
                        SessionClient.handleErrorCode(context, event);
                    }
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    Logger.debugDebugOnly(
                            StringDecoder.decode(new byte[]{53, 101, 16, 84, 26, 114, 60, 118, 50, 71, 17, 71, 24, 67, 13}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (extras != null) {
                        int code = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        // updateLastCode also releases the channel and does not schedule a retry;
                        // reconnecting is left to later actions.
                        updateLastCode(code);
                    }
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    createChannel();
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    SessionManager.this.scheduleReconnect(extras);
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    handleRetry(extras);
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    onRetryTimeout();
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    dispatchStateEvent();
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (extras != null) {
                        // The -1 default and the positive check skip both a missing id and an id
                        // of 0. The next branch applies the same rule before completing an action.
                        long packetId = extras.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                        if (packetId > 0) {
                            ActionManager2.getInstance().removeAction(context, packetId);
                        }
                    }
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (extras != null) {
                        long packetId = extras.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                        if (packetId > 0) {
                            ActionManager2.getInstance().completeAction(context, packetId);
                        }
                    }
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    checkReady();
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    resetSession();
                    return;
                }

                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    disableAutoStart(context);
                    return;
                }

                // Full restart: drops the channel and clears both stored codes, so the blocks in
                // createChannel and scheduleRetry no longer apply, then builds a new channel at
                // once.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    releaseChannel();
                    actionCode = 0;
                    lastCode = 0;
                    createChannel();
                }
            } catch (Throwable e) {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Records the code and always releases the channel. Code 1012 also resets SessionClient state
     * before the release.
     */
    private void updateLastCode(int code) {
        this.lastCode = code;
        if (code == 1012) {
            SessionClient.reset(context);
        }
        releaseChannel();
    }

    /**
     * Does nothing when the boolFalseKeyed flag is already set or ActionDispatcher refuses state
     * 0. Otherwise it stores the flag as true and drops the channel. createChannel, handleBundle,
     * scheduleReconnect and stopSession all check this flag.
     */
    private void stopSdk(Context context) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (PrefsUtil.getValue(context, ConfigItem.boolFalseKeyed()).booleanValue()) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (!ActionDispatcher.getInstance().canChangeState(0)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        PrefsUtil.setValues(context, new ConfigItem[]{ConfigItem.boolFalseKeyed().withValue(Boolean.TRUE)});
        releaseChannel();
    }

    /**
     * Works like stopSdk but uses the boolTrueAlt flag: it returns when the flag is already false,
     * otherwise stores false and drops the channel. While the flag is false, createChannel returns
     * early.
     */
    private void disableAutoStart(Context context) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!PrefsUtil.getValue(context, ConfigItem.boolTrueAlt()).booleanValue()) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (!ActionDispatcher.getInstance().canChangeState(0)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        PrefsUtil.setValues(context, new ConfigItem[]{ConfigItem.boolTrueAlt().withValue(Boolean.FALSE)});
        releaseChannel();
    }

    /**
     * Always clears the boolFalseKeyed flag, but builds a channel only when not connected and none
     * exists. It leaves boolTrueAlt alone, so createChannel may still return early because of that
     * flag.
     */
    private void resumeSdk(Context context) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        PrefsUtil.setValues(context, new ConfigItem[]{ConfigItem.boolFalseKeyed().withValue(Boolean.FALSE)});
        if (connected) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (channel == null) {
            createChannel();
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Does nothing while the boolFalseKeyed flag is set. A null bundle means heartbeat true and
     * delay 0. With no channel it only creates one. With a delay of 0 or less it runs handleRetry
     * now; otherwise it schedules message 1004 (heartbeat) or 1005 after the delay.
     */
    public void handleBundle(Bundle bundle) {
        if (PrefsUtil.getValue(context, ConfigItem.boolFalseKeyed()).booleanValue()) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        boolean heartbeat = true;
        long delayTime = 0;
        if (bundle != null) {
            heartbeat = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            delayTime = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        }

        if (this.channel == null) {
            createChannel();
        } else {
            if (delayTime <= 0) {
                this.handleRetry(bundle);
            } else {
                if (heartbeat) {
                    // Only the heartbeat path cancels both pending codes first, so a heartbeat
                    // replaces any login trigger already waiting.
                    MessageScheduler.getInstance().cancel(1005);
                    MessageScheduler.getInstance().cancel(1004);
                }

                MessageScheduler.getInstance().rescheduleTask(
                        heartbeat ? 1004 : 1005
                        , delayTime, messageHandler
                );
            }

            Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + heartbeat
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + delayTime);
        }
    }

    public void applyConfig(JSONObject byteData) {
        try {
            // The assignment inside the condition means a config whose flag is false or missing
            // sets heartbeatEnabled to false and skips the interval logic. A null config leaves
            // every field unchanged.
            if (byteData != null && (heartbeatEnabled = byteData.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                int interval = byteData.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A missing or non-positive interval falls back to 15 seconds; an interval below
                // half the default is used as given.
                if (interval <= 0) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    heartbeatInterval = 15;
                } else if (interval >= JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.DEFAULT_HEARTBEAT_INTERVAL
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.DEFAULT_HEARTBEAT_INTERVAL
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    heartbeatInterval = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                    heartbeatInterval = 0;
                } else {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + interval);
                    heartbeatInterval = interval;
                }
                // Only a positive result clears the back-off and resumes heartbeats. When the
                // too-large branch runs, the field ends at 0, so the interval getters return
                // JConstants.DEFAULT_HEARTBEAT_INTERVAL.
                if (heartbeatInterval > 0) {
                    resetHeartbeat();
                }
            }
        } catch (Throwable e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * Runs when a session comes up. It marks the session connected, clears the login-wait state
     * and both counters, and relays startup events. If checkReady passes, it schedules message
     * 2000, starts peer sync, checks queued actions and re-arms the heartbeat alarm.
     */
    private void startSession() {
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (!connected) {
            connected = true;
            ActionDispatcher.getInstance().dispatchEvent(context, 1, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        resetSession();

        // Setting the counters to 0 makes the next disconnect start the back-off again at 3000 ms.
        retryCount = 0;
        attemptCount = 0;

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Dispatches the SDK bootstrap timed flag with value true and a 12000 ms delay.
        SdkBootstrap.dispatchTimedFlag(context, true, 12000L);
        EventRelay.dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        EventRelay.dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);

        // With no module and no dispatch action, checkReady drops the channel and the rest of the
        // startup work is skipped.
        if (!checkReady()) {
            return;
        }

        MessageScheduler.getInstance().rescheduleTask(2000, 2000L, messageHandler);

        PeerSyncManager.getInstance().start(context);
        ActionManager2.getInstance().checkActions(context);
        HeartbeatManager.getInstance().onAlarm(context, true);
    }

    /**
     * Returns false when neither ModuleChecker nor DispatchManager has anything to serve. It then
     * sets canConnect to false and drops the channel. Nothing in this class sets canConnect back
     * to true, so createChannel refuses every later attempt on this instance.
     */
    private boolean checkReady() {
        if (!ModuleChecker.getInstance().hasAnyModule(context) && !DispatchManager.getInstance().hasDispatchActions(context)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            this.canConnect = false;
            releaseChannel();
            return false;
        }

        return true;
    }

    /**
     * Runs when a session goes down. If there is no channel and the boolFalseKeyed flag is set, it
     * returns without scheduling a retry. Otherwise it drops the channel and schedules a retry.
     */
    private void stopSession() {
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connected) {
            connected = false;
            ActionDispatcher.getInstance().dispatchEvent(context, -1, -1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (channel == null && PrefsUtil.getValue(context, ConfigItem.boolFalseKeyed()).booleanValue()) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        attemptCount = 0;

        releaseChannel();

        scheduleRetry();

        // Incremented after scheduling, so the first retry after a disconnect waits 2^0 × 3000 =
        // 3000 ms, the next 6000 ms, then 12000 ms.
        retryCount++;
    }

    /**
     * Works on a local copy of the field. With no channel it only logs, so calling it twice is
     * harmless.
     */
    private void releaseChannel() {
        ConnectTask channel = this.channel;
        if (channel != null) {
            channel.stop();
            this.channel = null;
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /*
     * Schedules the next reconnection attempt with an exponential back-off
     * (3000 ms * 2^retryCount), capped at half the heartbeat interval. The number
     * of attempts depends on the registration state.
     */
    private void scheduleRetry() {
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);

        // Without a network no retry is scheduled at all, and retryCount is still increased by
        // stopSession.
        if (!PackageUtils.isNetworkAvailable(context.getApplicationContext())) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // A positive error code from the error-event action stops reconnecting until the final
        // reset branch in runTask clears it.
        if (actionCode > 0) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + actionCode);
            return;
        }

        int regstate = PackageUtils.getRegistrationState(context.getApplicationContext());

        // Example: retryCount 3 gives 2^3 × 3 × 1000 = 24000 ms; if getHeartbeatInterval returns
        // 40, the cap is 20000 ms and the delay becomes 20000. For very large exponents the
        // double-to-int cast saturates at Integer.MAX_VALUE before the cap applies.
        int randomDelay = (int) (Math.pow(2.0, retryCount) * 3.0 * 1000.0);
        int heartInterval = getHeartbeatInterval();
        int maxDelay = heartInterval * 1000 / 2;

        if (randomDelay > maxDelay) {
            randomDelay = maxDelay;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + regstate
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + heartInterval
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + randomDelay);

        boolean canRetry;
        // State 1 allows retries while retryCount is 0 to 29, which is 30 attempts; any other
        // state allows only 0 to 4.
        if (regstate == 1) {
            canRetry = retryCount < 30;
        } else {
            canRetry = retryCount < 5;
        }

        if (canRetry) {
            // Schedule the reconnection only if none is pending yet.
            if (!MessageScheduler.getInstance().hasMessages(1011)) {
                MessageScheduler.getInstance().rescheduleTask(1011, randomDelay, messageHandler);
            } else {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Synchronized, so two tasks cannot both see a null channel and build two channels. The checks
     * run in order: connect permission, network, the two stored flags, blocking codes, then an
     * existing channel. Only if all pass is a new ConnectTask created and registered.
     */
    private synchronized void createChannel() {
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid());
        if (!canConnect) {
            Logger.warnDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (!PackageUtils.isNetworkAvailable(context.getApplicationContext())) {
            Logger.warnDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (PrefsUtil.getValue(context, ConfigItem.boolFalseKeyed()).booleanValue()) {
            Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (!PrefsUtil.getValue(context, ConfigItem.boolTrueAlt()).booleanValue()) {
            Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // These codes block connecting, and every blocked attempt reports event 2002 with the code
        // attached.
        if (actionCode == 1005 || actionCode == 1006 || actionCode == 1008 || actionCode == 1009) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + actionCode);
            ActionDispatcher.getInstance().dispatchEvent(context, 2002, actionCode, "");
            return;
        }

        if (lastCode == 102) {
            Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (this.channel != null) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Built on the application context, not the caller's.
        this.channel = new ConnectTask(context.getApplicationContext());
        this.channel.register();
    }

    /**
     * True while less time has passed since lastActiveTime than the heartbeat interval minus 4
     * seconds, or 18 seconds with no configured interval. Example: interval 30 and last activity
     * 20 s ago gives 20000 < 26000, so true. An interval of 4 or less makes the limit zero or
     * negative.
     */
    private boolean isWithinWindow() {
        boolean inWindow;

        long gap = System.currentTimeMillis() - this.lastActiveTime;
        if (heartbeatInterval > 0) {
            inWindow = gap < (heartbeatInterval - 4) * 1000L;
        } else {
            inWindow = gap < 18000L;
        }

        return inWindow;
    }

    /**
     * Does nothing while a login reply is pending. A true bundle flag forces a login; otherwise a
     * login is sent only once the activity window has passed. It then cancels any pending 1005
     * trigger and sends only when connected.
     */
    private void handleRetry(Bundle bundle) {

        if (this.sending.get()) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        boolean checkWindow = bundle != null && bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        if (checkWindow || !this.isWithinWindow()) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            MessageScheduler.getInstance().cancel(1005);

            if (this.connected) {
                this.sendLoginPacket();
            } else {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Handles a login timeout: clears the pending flag and counts the attempt. A channel that is
     * not yet connected is left to finish. The first timeout on a connected session retries
     * through message 1005 after 5 s. Any other case drops the channel and goes to scheduleRetry;
     * for example, attemptCount 2 while connected ends up there.
     */
    private void onRetryTimeout() {
        this.sending.set(false);
        ++this.attemptCount;
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.attemptCount);
        Logger.verboseDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.channel != null && !this.connected) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (this.connected && this.attemptCount <= 1) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            MessageScheduler.getInstance().rescheduleTask(1005, 5000L, this.messageHandler);
            return;
        }

        releaseChannel();
        scheduleRetry();
    }

    /**
     * Sets the pending flag before sending, so handleRetry cannot start a second login. The packet
     * has type 1 and carries the session id, update time and version. It is encrypted and skipped
     * if encryption returns null. Message 1022 is then scheduled 10 s out as the timeout;
     * resetSession cancels it.
     */
    private void sendLoginPacket() {
        sending.set(true);
        MessageScheduler.getInstance().cancel(1022);

        Long sid = SessionClient.generateSessionId(context);
        long mSid = ReportHelper.getUpdateTime(context);
        int version = EventReporter.version;
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + mSid
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + "1"
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + version);
        byte[] data = PacketBuilder.makeUpdatePacket(sid.longValue(), JConstants.tcpSessionId, mSid, (short) 1, version);
        byte[] sendData = PacketBuilder.encryptPacket(context, data);
        if (sendData != null) {
            this.channel.getSession().send(sendData);
        } else {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        MessageScheduler.getInstance().rescheduleTask(1022, 10000L, this.messageHandler);
    }

    /**
     * Reports event 19 with code 0.
     */
    private void dispatchStateEvent() {
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        ActionDispatcher.getInstance().dispatchEvent(context, 19, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Ends any pending login wait: cancels the 1022 timeout, marks the current time as last
     * activity, and clears the attempt count and pending flag.
     */
    public void resetSession() {
        MessageScheduler.getInstance().cancel(1022);
        this.lastActiveTime = System.currentTimeMillis();
        this.attemptCount = 0;
        this.sending.set(false);

        Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Needs a non-null bundle. Does nothing while the boolFalseKeyed flag is set. It cancels both
     * pending codes so only one reconnect is queued. A forced request builds a channel now when
     * none exists, otherwise it queues 1006 after 3 s; an unforced request queues 1007 after 3 s.
     */
    public void scheduleReconnect(Bundle bundle) {
        if (PrefsUtil.getValue(this.context, ConfigItem.boolFalseKeyed()).booleanValue()) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        MessageScheduler.getInstance().cancel(1006);
        MessageScheduler.getInstance().cancel(1007);

        boolean forceCreate = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);

        if (forceCreate) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (this.channel == null) {
                createChannel();
            } else {
                MessageScheduler.getInstance().rescheduleTask(1006
                        , 3000L, this.messageHandler);
            }
        } else {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            MessageScheduler.getInstance().rescheduleTask(1007
                    , 3000L, this.messageHandler);
        }
    }

    public ConnectTask getChannel() {
        return this.channel;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Written only by applyConfig, from the config's boolean flag.
     */
    public boolean heartbeatEnabled = false;
    /**
     * Configured base interval in seconds (the callers multiply it by 1000 for milliseconds); 0
     * means the default interval applies.
     */
    public int heartbeatInterval = 0;
    /**
     * Backed-off interval set by increaseHeartbeat; 0 means no back-off, so the base interval is
     * used.
     */
    public int currentInterval = 0;

    /**
     * Starts true; only checkReady changes it, to false.
     */
    public boolean canConnect = true;

    /**
     * Does nothing without a configured base. The first call sets base × 2; later calls double the
     * value while the doubled value is under half the default, and otherwise jump to the default.
     * Example: base 15 gives 30, then 60 if 60 is under half the default.
     */
    public void increaseHeartbeat() {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + currentInterval);
        if (this.heartbeatInterval > 0) {
            if (currentInterval == 0) {
                currentInterval = this.heartbeatInterval * 2;
            } else {
                if (currentInterval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                    currentInterval *= 2;
                } else {
                    currentInterval = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                }
            }
        }
    }

    /**
     * Interval currently in effect: the backed-off value if set, otherwise the base, otherwise the
     * default.
     */
    public int getHeartbeatInterval() {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + currentInterval);
        if (heartbeatInterval > 0) {
            if (currentInterval == 0) {
                return heartbeatInterval;
            } else {
                return currentInterval;
            }
        }
        return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
    }

    /**
     * Returns the next backed-off interval without changing state. Unlike increaseHeartbeat, it
     * also checks the first doubling against half the default.
     */
    public int getNextInterval() {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + currentInterval);
        if (heartbeatInterval > 0) {
            if (currentInterval == 0) {
                if (heartbeatInterval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                    return heartbeatInterval * 2;
                } else {
                    return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                }
            } else {
                if (currentInterval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                    return currentInterval * 2;
                } else {
                    return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                }
            }
        } else {
            return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
        }
    }

    /**
     * Interval in effect plus 5 seconds; with no configured base it returns
     * JConstants.DEFAULT_ALARM_DELAY.
     */
    public int getAlarmDelay() {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + currentInterval);
        if (heartbeatInterval > 0) {
            if (currentInterval == 0) {
                return heartbeatInterval + 5;
            } else {
                return currentInterval + 5;
            }
        } else {
            return JConstants.DEFAULT_ALARM_DELAY;
        }
    }

    /**
     * Drops the back-off so getHeartbeatInterval returns the base again, then resumes
     * HeartbeatManager.
     */
    public void resetHeartbeat() {
        currentInterval = 0;
        HeartbeatManager.getInstance().resume();
    }
}
