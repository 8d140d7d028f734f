/*
 * Tracks the app's foreground state and each activity's lifecycle once init registers a single
 * callback object on the application. Each callback becomes an event code from 1 (created) to 6
 * (destroyed) and passes through dispatchEvent. dispatchEvent updates the last-event map, then the
 * resume counter, then the activity listeners, then the timestamp, in that order. A
 * started-minus-stopped counter sets the foreground flag and notifies the foreground listeners
 * only when it moves between 0 and 1. Both maps keep an activity only until its destroy event
 * arrives.
 */
package app.attribution.util;

import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.MainThread;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.codec.StringDecoder;

/**
 * AppForegroundMonitor
 *
 * 功能：
 * 1. 管理 App 前后台状态，提供 foreground/background 回调
 * 2. 跟踪 Activity 生命周期事件，支持全局监听器
 * 3. 提供 Activity 状态统计与管理（包括销毁等事件）
 * 4. 提供注册/注销监听器，防止重复初始化
 */
@MainThread
final public class AppForegroundMonitor {

    // 单例
    public static final AppForegroundMonitor INSTANCE;

    // 当前 App 前后台状态
    public static boolean foreground;

    // 监听器：前后台状态变化
    public static final CopyOnWriteArraySet<PlayerCallback> foregroundListeners;

    // 监听器：Activity 生命周期事件
    public static final CopyOnWriteArraySet<ActivityCallback> activityListeners;

    // 注册 ActivityLifecycleCallbacks
    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // 每个 Activity 的状态记录（含 Resumed 次数）
    public static final ConcurrentHashMap<Activity, ActivityState2> activityStates;

    // Activity 状态跟踪（事件码）
    public static final ConcurrentHashMap<Activity, Integer> activityStatuses;

    // 最近一次 Activity 状态更新时间（线程安全）
    public static volatile long lastUpdate;

    // 是否初始化
    public static boolean initialized;

    /** -------------------- 前后台状态相关 -------------------- */
    public final void addForegroundListener(PlayerCallback listener) {
        foregroundListeners.add(listener);
    }

    public final void removeForegroundListener(PlayerCallback listener) {
        foregroundListeners.remove(listener);
    }

    public final boolean isForeground() {
        return foreground;
    }

    public final void setForeground(boolean value) {
        foreground = value;
    }

    /** -------------------- Activity 状态统计 -------------------- */
    public final void finishAllActivities() {
        // 结束所有已跟踪的 Activity
        Iterator iterator = CollectionsKt.iterator(activityStatuses.keys());
        // Only activities seen after init are keys here. The map's iterator is weakly consistent,
        // so entries removed by later destroy callbacks do not break the loop.
        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            activity.finish();
        }
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    /** -------------------- 初始化 -------------------- */
    public final void init(Application application) {
        // Registration happens only once: a second call throws IllegalStateException instead of
        // adding duplicate callbacks that would count each start twice.
        AppUtils.checkMainThread();
        if (initialized) {      // 防止重复初始化
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            throw new IllegalStateException(message.toString());
        } else {
            initialized = true;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public static final CopyOnWriteArraySet getForegroundListeners() {
        return foregroundListeners;
    }

    public static final CopyOnWriteArraySet getActivityListeners() {
        return activityListeners;
    }

    public static final ConcurrentHashMap getActivityStates() {
        return activityStates;
    }

    public static final ConcurrentHashMap getActivityStatuses() {
        return activityStatuses;
    }

    public static final void setLastUpdate(long value) {
        lastUpdate = value;
    }

    static {
        // 单例
        INSTANCE = new AppForegroundMonitor();

        // Activity 生命周期回调实现
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            // Number of activities between started and stopped. Only the lifecycle callbacks,
            // which Android delivers on the main thread, change it, so it is a plain int.
            public int startedCount;

            /** 根据生命周期事件码进行统一处理 */
            public final void onActivityEvent(Activity activity, int event) {
                // Create adds a fresh record and destroy drops it. Every other code goes to an
                // existing record, and resume (3) also adds one to its count, so an activity
                // resumed twice shows 2.
                if (event == 1) {  // ON_CREATE
                    AppForegroundMonitor.getActivityStates().put(activity, new ActivityState2());
                } else if (event == 6) { // ON_DESTROY
                    AppForegroundMonitor.getActivityStates().remove(activity);
                } else {
                    ActivityState2 state = (ActivityState2)AppForegroundMonitor.getActivityStates().get(activity);
                    // Activities created before init have no record, so their events are skipped
                    // here.
                    if (state != null) {
                        state.recordEvent(event);
                        if (event == 3) { // ON_RESUME
                            state.setCount(state.getCount() + 1);
                        }
                    }
                }

            }

            // The last-event map is updated before the listeners run, so a listener that reads it
            // sees the current event. On destroy the entry is already gone.
            public final void dispatchEvent(Activity activity, int event) {
                if (event == 6) { // ON_DESTROY
                    AppForegroundMonitor.getActivityStatuses().remove(activity);
                } else {
                    AppForegroundMonitor.getActivityStatuses().put(activity, event);
                }

                this.onActivityEvent(activity, event);

                // 通知全局 Activity 监听器
                CopyOnWriteArraySet listeners = AppForegroundMonitor.getActivityListeners();

                // The copy-on-write set lets a listener remove itself during this loop without a
                // ConcurrentModificationException.
                for (Object item : listeners) {
                    ActivityCallback listener = (ActivityCallback)item;
                    listener.onActivityEvent(activity, event);
                }

                // Set after all listeners return, in wall-clock milliseconds.
                AppForegroundMonitor.setLastUpdate(System.currentTimeMillis());
            }

            /** 统一处理 Activity 生命周期回调 */
            @Override
            public void onActivityStarted(Activity activity) {
                // The start is dispatched first, so activity listeners see code 2 before any
                // foreground change.
                this.dispatchEvent(activity, 2);

                // 前台统计
                if (++this.startedCount == 1) {
                    // Example: A starts (count 1, foreground), B starts (2), A stops (1, no
                    // change), B stops (0, background). The flag is set before the listeners run.
                    AppForegroundMonitor.INSTANCE.setForeground(true);

                    for (Object item : AppForegroundMonitor.getForegroundListeners()) {
                        PlayerCallback listener = (PlayerCallback)item;
                        listener.onForegroundChanged(true);
                    }
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
                this.dispatchEvent(activity, 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                this.dispatchEvent(activity, 4);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                this.dispatchEvent(activity, 5);

                // 前台监听更新
                if (--this.startedCount == 0) {
                    // The flag is cleared before the listeners run, so isForeground already
                    // returns false inside their callbacks.
                    AppForegroundMonitor.INSTANCE.setForeground(false);

                    for (Object item : AppForegroundMonitor.getForegroundListeners()) {
                        PlayerCallback listener = (PlayerCallback)item;
                        listener.onForegroundChanged(false);
                    }
                }

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                this.dispatchEvent(activity, 1);
            }

            // Saving state dispatches no event and leaves the timestamp unchanged.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                this.dispatchEvent(activity, 6);
            }
        };

        // 初始化容器
        activityStates = new ConcurrentHashMap();
        // The containers are assigned after the callback object exists. This works because the
        // callbacks run only after init registers them, once class initialization has finished.
        activityStatuses = new ConcurrentHashMap();
        activityListeners = new CopyOnWriteArraySet<>();
        foregroundListeners = new CopyOnWriteArraySet<>();
    }
}
