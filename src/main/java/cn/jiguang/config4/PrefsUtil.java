/*
 * Reads, writes, clears and migrates typed settings stored in Android SharedPreferences files,
 * where each ConfigItem supplies the file (key), the entry name, a default value and flags. Reads
 * go through a per-name cache of SharedPreferences, and the first open of a file also runs
 * migrateDefaults, which may move entries between locations. Writes batch all items per file into
 * one Editor and commit them, either inline or, when called on the main thread, through TaskQueue,
 * which hands the work from a main-looper Handler to an executor. Non-empty strings of persistent
 * items are AES-encrypted on write and decrypted on read, keyed by SdkBootstrap.serviceTag.
 */
package cn.jiguang.config4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.deviceid.CryptoUtils;
import cn.jiguang.log2.Logger;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.codec.StringDecoder;

public class PrefsUtil {
    /**
     * Opened SharedPreferences by file name, filled by openCachedPrefs; a name stays cached for
     * the life of the process.
     */
    public static final Map<String, SharedPreferences> cache = new ConcurrentHashMap<>();

    /**
     * Defers write tasks: post queues a Runnable and signals the main-thread Handler, which moves
     * the flush onto an executor, so queued work runs off the main thread.
     */
    public static class TaskQueue {
        public static Handler handler;
        public final static Object queueLock = new Object();
        public final static LinkedList<Runnable> pendingTasks = new LinkedList<>();
        /**
         * When false, post sends its message at once even for callers that allow the 100 ms delay.
         */
        public static boolean delayEnabled = true;
        /**
         * Held for a whole flush so that only one batch of tasks runs at a time, while queueLock
         * stays free for new posts.
         */
        public final static Object runLock = new Object();

        public static void flushNow() {
            runPending();
        }

        /**
         * The task is added only if a Handler exists, and the add and the message are both done
         * under queueLock. Several posts before a flush produce several messages, but the first
         * flush drains the whole list and removes the rest.
         */
        public static void post(Runnable task, boolean allowDelay) {
            try {
                Handler h = getHandler();
                if (h != null) {
                    synchronized (queueLock) {
                        pendingTasks.add(task);
                        if (allowDelay && delayEnabled) {
                            h.sendEmptyMessageDelayed(1, 100);
                        } else {
                            h.sendEmptyMessage(1);
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }

        /**
         * Creates the Handler lazily on the main Looper, checking again under queueLock so
         * concurrent first calls share one instance.
         */
        public static Handler getHandler() {
            if (handler == null) {
                synchronized (queueLock) {
                    if (handler == null) {
                        handler = new MainHandler(Looper.getMainLooper());
                    }
                }
            }
            return handler;
        }

        /**
         * Snapshots and clears the list under queueLock, then runs the snapshot outside it, so
         * tasks that call post do not deadlock and their new tasks wait for the next flush.
         */
        public static void runPending() {
            try {
                long tm = System.currentTimeMillis();
                synchronized (runLock) {
                    LinkedList<Runnable> cloned;
                    synchronized (queueLock) {
                        cloned = (LinkedList<Runnable>) pendingTasks.clone();
                        pendingTasks.clear();
                        Handler h = getHandler();
                        if (h != null) {
                            // Drops still-pending flush messages, since their tasks are already in
                            // this snapshot; without it each would start an empty flush.
                            h.removeMessages(1);
                        }
                    }
                    if (cloned.size() > 0) {
                        for (Runnable runnable : cloned) {
                            // An exception from one task escapes the loop, is caught below and
                            // logged, and the later tasks in this snapshot are not run.
                            runnable.run();
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }

        /**
         * Receives only the flush signal (what == 1) on the main thread and does no storage work
         * there itself.
         */
        public static class MainHandler extends Handler {
            public MainHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            new NamedRunnable() {
                                @Override
                                public void runTask() {
                                    TaskQueue.flushNow();
                                }
                            });
                }
            }
        }
    }

    /**
     * Returns the MODE_PRIVATE instance, or null when context is null; unlike openCachedPrefs it
     * neither caches nor triggers migration.
     */
    public static SharedPreferences openPrefs(Context context, String name) {
        SharedPreferences pref = null;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // the multi-process instance is opened but not returned
                context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            }
            pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return pref;
    }

    /**
     * Uses apply, so the removal is written asynchronously; nothing happens for an empty group
     * name.
     */
    public static void clearPrefs(Context context, String groupKey) {
        SharedPreferences pref = openCachedPrefs(context, groupKey);
        if (pref != null) {
            pref.edit().clear().apply();
        }
    }

    /**
     * Looks first in the cached file, then, if the entry is absent and the item is enabled, in a
     * freshly opened instance of the same file. A found value is also stored into the item through
     * setValue. It returns null when the entry is missing, so callers wanting the default use
     * getValue.
     */
    public static <T> T readValue(Context context, final ConfigItem<T> configItem) {
        final String group = configItem.key;
        final String name = configItem.name;
        Object val = null;
        SharedPreferences defaultPref = openCachedPrefs(context, group);
        val = readPref(defaultPref, name, configItem.value);
        if (val == null && configItem.enabled) {
            SharedPreferences pref = openPrefs(context, group);
            val = readPref(pref, name, configItem.value);
        }
        if (val != null) {
            if (configItem.persistent && val instanceof String) {
                String encrypted = (String) val;
                // Empty strings are stored unencrypted by writeValue, so they are returned as is;
                // for example "" stays "", while a stored cipher text is turned back into its
                // plain value.
                if (encrypted.length() > 0) {
                    val = CryptoUtils.decryptAes(encrypted, SdkBootstrap.serviceTag);
                }
            }
            configItem.setValue((T) val);
            return (T) val;
        }
        return null;
    }

    /**
     * Falls back to configItem.value, which readValue leaves untouched when it finds nothing.
     */
    public static <T> T getValue(Context context, final ConfigItem<T> configItem) {
        Object val = readValue(context, configItem);
        if (val == null) {
            val = configItem.value;
        }
        return (T) val;
    }

    /**
     * The type to read is chosen from defVal: a Long default reads with getLong, and so on. A null
     * default, an unsupported type, a missing entry, or a stored value of another type (the getter
     * throws and the error is ignored) all yield null.
     */
    public static <T> T readPref(SharedPreferences pref, String name, T defVal) {
        Object val = null;
        if (pref != null) {
            if (pref.contains(name)) {
                try {
                    if (defVal instanceof Boolean) {
                        val = pref.getBoolean(name, (Boolean) defVal);
                    } else if (defVal instanceof String) {
                        val = pref.getString(name, (String) defVal);
                    } else if (defVal instanceof Integer) {
                        val = pref.getInt(name, (Integer) defVal);
                    } else if (defVal instanceof Long) {
                        val = pref.getLong(name, (Long) defVal);
                    } else if (defVal instanceof Float) {
                        val = pref.getFloat(name, (Float) defVal);
                    }
                } catch (Throwable t) {
                }
            }
        }
        return (T) val;
    }

    /**
     * Moves a value from newCfg's location to oldCfg's, and only when oldCfg has nothing yet. The
     * copy is saved first, and setting newCfg to null makes writeValue remove its entry. An
     * existing oldCfg value is never overwritten.
     */
    public static <T> void migrate(Context context, final ConfigItem<T> oldCfg, final ConfigItem<T> newCfg) {
        Object o = readValue(context, oldCfg);
        if (o == null) {
            o = readValue(context, newCfg);
            if (o != null) {
                save(context, oldCfg.setValue((T) o));
                save(context, newCfg.setValue(null));
            }
        }
    }

    /**
     * Runs once per file name, from openCachedPrefs, and picks a migration set by the file name;
     * unknown names do nothing.
     */
    public static void migrateDefaults(Context context, final String group ) {
        // Reading this item opens its own file through openCachedPrefs, which can start that
        // file's migration before this one continues.
        String tag1 = getValue(context, ConfigItem.stringEnabledDefault());
        String sdkTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Skips every migration when the stored tag is non-empty and lacks the expected prefix, or
        // when the SDK tag lacks its prefix.
        if (!TextUtils.isEmpty(tag1) && !tag1.startsWith(
                StringDecoder.decode(new byte[]{}, new byte[]{}))
                || !sdkTag.startsWith(
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        ConfigItem oldCfg = null;
        ConfigItem newCfg = null;
        // Each branch migrates one or more items directly, and leaves one last pair in oldCfg and
        // newCfg for the shared call at the end.
        if (group.equals(ConfigItem.keyPrefix)) {
            migrate(context, ConfigItem.stringEnabledPrefix(), ConfigItem.stringEnabledPrefix().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            migrate(context, ConfigItem.longMinusOneEnabled(), ConfigItem.longMinusOneEnabled().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            oldCfg = ConfigItem.intMinusOneEnabledOther();
            newCfg = ConfigItem.intMinusOneEnabledOther().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (group.equals(
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            migrate(context, ConfigItem.stringEmptyPlain(), ConfigItem.stringEmptyPlain().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            oldCfg = ConfigItem.stringEmptyPlainAlt();
            newCfg = ConfigItem.stringEmptyPlainAlt().setValue(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (group.equals(
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            migrate(context, ConfigItem.longZeroEnabledAlt(), ConfigItem.longZeroEnabledAlt().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})).setName(
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            migrate(context, ConfigItem.stringEnabledAlt(), ConfigItem.stringEnabledAlt().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})).setName(
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            oldCfg = ConfigItem.stringEnabledPersistentAlt();
            newCfg = ConfigItem.stringEnabledPersistentAlt().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})).setName(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (group.equals(
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            migrate(context, ConfigItem.stringEmptyPersistentFourth(), ConfigItem.stringEmptyPersistentFourth().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})).setName(
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            oldCfg = ConfigItem.stringEmptyPersistentFifth();
            newCfg = ConfigItem.stringEmptyPersistentFifth().setKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})).setName(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (group.equals(
                ConfigItem.defaultGroup)) {
            migrate(context, ConfigItem.groupStringEmpty(),
                    ConfigItem.groupStringEmpty().setName(
                            StringDecoder.decode(new byte[]{}, new byte[]{})));
            oldCfg = ConfigItem.groupStringEmptyAlt();
            newCfg = ConfigItem.groupStringEmptyAlt().setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            return;
        }
        ConfigItem oldCfg1 = oldCfg;
        ConfigItem newCfg1 = newCfg;
        migrate(context, oldCfg1, newCfg1);
    }

    /**
     * Items with the same file share one Editor, so each file is committed once per call. When
     * delay is set, the work is posted without the 100 ms delay and runs on the executor thread;
     * otherwise it runs on the caller's thread.
     */
    public static void commitAll(Context context, boolean delay, final ConfigItem<?>... configItems) {
        try {
            final Context ctx = context;
            Runnable run = new NamedRunnable() {
                @Override
                public void runTask() {
                    try {
                        Map<String, SharedPreferences.Editor> prefMap = new HashMap<String, SharedPreferences.Editor>();
                        for (ConfigItem<?> item : configItems) {
                            SharedPreferences pref = null;
                            SharedPreferences.Editor editor = prefMap.get(item.key);
                            if (editor == null) {
                                // If the file cannot be opened, editor stays null and putValue
                                // ignores the item; a later item of the same file tries to open it
                                // again.
                                pref = getPrefs(ctx, item.key);
                                if (pref != null) {
                                    editor = pref.edit();
                                    prefMap.put(item.key, editor);
                                }
                            }
                            putValue(editor, item.name, item.value, item.persistent);
                        }
                        for (String k : prefMap.keySet()) {
                            SharedPreferences.Editor ed = prefMap.get(k);
                            // Uses a synchronous commit so a failure can be logged with the file
                            // name; errors elsewhere stop the batch and are logged once.
                            if (ed != null && !ed.commit()) {
                                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + k);
                            }
                        }
                    } catch (Throwable t) {
                        Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
                    }
                }
            };
            if (!delay) {
                run.run();
            } else {
                TaskQueue.post(run, false);
            }
        } catch (Throwable t) {
        }
    }

    public static void save(final Context context, final ConfigItem<?>... configItems) {
        if (configItems != null && configItems.length > 0) {
            // Main-thread callers get a deferred write, so their thread does no disk work; other
            // threads write before this returns.
            if (isMainThread()) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                commitAll(context, true, configItems);
            } else {
                saveSync(context, configItems);
            }
        }
    }

    public static void saveSync(Context context, final ConfigItem<?>... configItems) {
        if (configItems != null && configItems.length > 0) {
            commitAll(context, false, configItems);
        }
    }

    public static void putValue(SharedPreferences.Editor editor, String name, Object val, boolean isPersistent) {
        writeValue(editor, name, val, isPersistent);
    }

    /**
     * Compares thread ids; if the check throws, it reports true, which makes save take the
     * deferred path.
     */
    public static boolean isMainThread() {
        try {
            return Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId() ? false : true;
        } catch (Throwable t) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
        return true;
    }

    /**
     * Used for its side effect: each item's value is refreshed from storage by readValue, and the
     * return values are discarded.
     */
    public static void readAll(Context context, final ConfigItem<?>... configItems) {
        if (configItems != null && configItems.length > 0) {
            for (ConfigItem<?> item : configItems) {
                getValue(context, item);
            }
        }
    }

    public static SharedPreferences getPrefs(Context context, String groupKey) {
        SharedPreferences pref = null;
        pref = openCachedPrefs(context, groupKey);
        return pref;
    }

    /**
     * A null value removes the entry, and a value of any type not listed is skipped without a
     * write. Only non-empty strings of persistent items are encrypted, which matches the
     * decryption rule in readValue.
     */
    public static <T> void writeValue(SharedPreferences.Editor editor, String name, T val, boolean isPersistent) {
        if (editor != null) {
            if (val == null) {
                editor.remove(name);
            } else if (val instanceof Boolean) {
                editor.putBoolean(name, (Boolean) val);
            } else if (val instanceof String) {
                String v;
                if (isPersistent && ((String) val).length() > 0) {
                    v = CryptoUtils.encryptAes((String) val, SdkBootstrap.serviceTag);
                } else {
                    v = (String) val;
                }
                editor.putString(name, v);
            } else if (val instanceof Integer) {
                editor.putInt(name, (Integer) val);
            } else if (val instanceof Long) {
                editor.putLong(name, (Long) val);
            } else if (val instanceof Float) {
                editor.putFloat(name, (Float) val);
            }
        }
    }

    /**
     * Empty names give null. Otherwise this returns the cached instance, or opens the file in
     * MODE_PRIVATE, caches it and runs migrateDefaults for it.
     */
    public static SharedPreferences openCachedPrefs(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        SharedPreferences pref = cache.get(name);
        if (pref == null && context != null) {
            pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // The file is cached before migration runs, so reads of the same file made during
            // migration get this instance instead of starting the migration again.
            cache.put(name, pref);

            migrateDefaults(context, name);
        }
        return pref;
    }

}
