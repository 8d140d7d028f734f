/*
 * Keeps one process-wide JSON object of cached settings, loaded lazily through
 * PrefsStore.readStringSixth and written back through PrefsStore.saveStringFifth after every
 * change. Each public method that reads or changes entries first calls loadCache, so callers need
 * no setup step. clearCache is the exception and overwrites without loading. fetchRemoteCache is
 * separate and never touches the held object.
 */
package cn.jiguang.cache4;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.config2.ReportHandler;
import cn.jiguang.notify.PrefsStore;
import cn.jiguang.notify.Logger;

import java.util.Iterator;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 缓存/读取本地 JSON 配置缓存的访问器（单例）。
 */
public class JsonCache {

    public static JsonCache instance;
    public JSONObject cache;

    /**
     * Double-checked creation: the unlocked null test skips the lock after the first call, and the
     * second test inside the lock stops two racing threads from each creating an instance.
     */
    public static JsonCache getInstance() {
        if (instance == null) {
            synchronized (JsonCache.class) {
                if (instance == null) {
                    instance = new JsonCache();
                }
            }
        }
        return instance;
    }

    /**
     * If the stored text is null or is not valid JSON, the constructor throws and the cache
     * becomes an empty object, so the field is non-null after this returns.
     */
    public void loadCache(Context context) {
        if (this.cache == null) {
            synchronized (JsonCache.class) {
                String stored = PrefsStore.readStringSixth(context);
                try {
                    this.cache = new JSONObject(stored);
                } catch (Throwable e) {
                    this.cache = new JSONObject();
                }
            }
        }
    }

    /**
     * Reads a JSON string from the bundle and merges it into the cache through
     * ReportHandler.mergeJson, then persists. A missing string returns quietly, and malformed JSON
     * is swallowed by the catch, leaving the cache unchanged.
     */
    public void mergeFromBundle(Context context, Bundle bundle) {
        loadCache(context);
        try {
            String string = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (string == null) {
                return;
            }
            JSONObject json = new JSONObject(string);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                // One key whose trimmed name starts with the decoded prefix rejects the whole
                // payload, so no entry from it is merged or saved.
                if (keys.next().trim().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    Logger.logErrorLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            }
            // The merged result replaces the cache before saving, so if saving throws, the merged
            // object still stays in memory.
            this.cache = ReportHandler.mergeJson(json, this.cache);
            PrefsStore.saveStringFifth(context, this.cache.toString());
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the shared object itself, so a caller's edits change the cache but are not persisted
     * until another method saves.
     */
    public JSONObject getCache(Context context) {
        loadCache(context);
        return this.cache;
    }

    public void clearCache(Context context, Bundle bundle) {
        this.cache = new JSONObject();
        PrefsStore.saveStringFifth(context, this.cache.toString());
    }

    /**
     * Loads a class by a decoded name and calls its static method that takes a Context. A missing
     * class or method, or a result that is not a JSONObject, yields a new empty object.
     */
    public JSONObject fetchRemoteCache(Context context) {
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return (JSONObject) cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class).invoke(null, context);
        } catch (Throwable e) {
            return new JSONObject();
        }
    }

    public void removeEntry(Context context, Bundle bundle) {
        loadCache(context);
        try {
            String string = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (string == null) {
                return;
            }
            // Removing a key that is absent is a no-op, but the cache is still written back.
            this.cache.remove(string);
            PrefsStore.saveStringFifth(context, this.cache.toString());
        } catch (Throwable e) {
        }
    }
}
