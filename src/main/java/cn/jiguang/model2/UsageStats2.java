/*
 * Accumulates send, fail and per-key counts for one statistics event, identified by code, name,
 * mode, scope, ttl and package name. The Context constructor takes code and message from a
 * ResultCode, and setConfig reads ttl from CacheManager. loadFromJson and toJson move the same
 * fields through JSON under decoded keys. equals compares only the identifying fields, so merge
 * can add the counts of two records for the same event.
 */
package cn.jiguang.model2;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.cache3.CacheManager;
import cn.jiguang.util.AppInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 统计事件对象
 */
public class UsageStats2 {
    /**
     * 统计错误内容
     */
    public String name;
    /**
     * 统计错误码
     */
    public int code;

    /**
     * Set from the context's package at construction. isForeignPackage compares it with the
     * current context to spot records that belong to another app.
     */
    public String packageName;

    /**
     * 对应的业务模块
     */
    public int mode;

    public int scope;

    /**
     * Read from CacheManager slot 4 for the mode in setConfig. It stays at its old value, 0 for a
     * new object, when that value is absent or not a number.
     */
    public int ttl;

    /**
     * 发送次数
     */
    public int sendCount;

    /**
     * 发送失败次数
     */
    public int failCount;

    /**
     * 总事件计数
     */
    public int totalCount;

    /**
     * 事件计数
     */
    public Map<String, Integer> counters;

    /**
     * Only the Context constructor sets this. After the no-arg constructor it stays null, so
     * isForeignPackage returns false.
     */
    public Context appContext;

    public UsageStats2() {
    }

    /**
     * A null resultCode leaves code at 0 and name null.
     */
    public UsageStats2(Context cxt, ResultCode resultCode, int mode, int scope) {
        if (resultCode != null) {
            this.code = resultCode.code;
            this.name = resultCode.message;
        }
        this.appContext = cxt;
        this.setConfig(mode, scope);
        this.counters = new HashMap<String, Integer>();
        this.packageName = AppInfo.getPackageName(cxt);
    }


    public int getCode() {
        return code;
    }

    public void setConfig(int mode, int scope) {
        this.mode = mode;
        this.scope = scope;
        String value = CacheManager.readCachedString(mode, 4);
        if (!TextUtils.isEmpty(value)) {
            try {
                ttl = Integer.parseInt(value);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 合并对象
     */
    public void merge(UsageStats2 us) {

        // Records that are not equal are silently ignored. Per-key counts are summed, and keys
        // found only in us are copied: {a:2} merged with {a:1, b:4} gives {a:3, b:4}. Both
        // counters maps must be non-null.
        if (this.equals(us)) {
            this.sendCount += us.sendCount;
            this.failCount += us.failCount;
            this.totalCount += us.totalCount;
            Set<String> keys = us.counters.keySet();
            for (String key : keys) {
                if (this.counters.containsKey(key)) {
                    Integer c1 = this.counters.get(key);
                    Integer c2 = us.counters.get(key);
                    if (c1 != null && c2 != null) {
                        this.counters.put(key, c1 + c2);
                    }
                } else {
                    Integer c2 = us.counters.get(key);
                    if (c2 != null) {
                        this.counters.put(key, c2);
                    }
                }
            }
        }
    }

    /**
     * totalCount rises on every call. counters must be non-null, which holds after the Context
     * constructor or loadFromJson.
     */
    public void countEvent(String key) {
        this.totalCount++;
        Integer count = this.counters.get(key);
        if (count == null) {
            this.counters.put(key, 0);
        } else {
            this.counters.put(key, count + 1);
        }
    }

    public void loadFromJson(JSONObject object) {
        // A null object is a no-op. Otherwise missing numbers become 0 and missing strings empty
        // through optInt and optString, and the counters map is replaced, not merged.
        if (object == null) {
            return;
        }
        code = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        name = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        scope = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        mode = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ttl = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sendCount = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        failCount = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        totalCount = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        packageName = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONArray array = object.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        counters = new HashMap<String, Integer>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            if (jo != null) {
                String key = jo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int value = jo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                counters.put(key, value);
            }
        }
    }


    /**
     * True only when both packageName and appContext are present and the two package names differ.
     */
    public boolean isForeignPackage() {
        if (!TextUtils.isEmpty(packageName) && appContext != null) {
            if (!packageName.equals(appContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void incrementSendCount(){
        sendCount ++ ;
    }

    public void incrementFailCount(){
        failCount ++ ;
    }


    /**
     * Counters are written as an array of key/value objects in HashMap iteration order, so their
     * order is not stable. Any throwable here, such as a null counters map, is swallowed, and the
     * fields added so far are returned.
     */
    public String toJson() {

        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.scope);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mode);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttl);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sendCount);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), failCount);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), totalCount);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
            Set<String> keys = this.counters.keySet();

            JSONArray array = new JSONArray();
            for (String key : keys) {
                JSONObject jo = new JSONObject();
                jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
                jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.counters.get(key));
                array.put(jo);
            }

            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
        } catch (Throwable e) {

        }
        return object.toString();
    }


    /**
     * The counts sendCount, failCount, totalCount and counters are left out, so records for the
     * same event with different tallies still compare equal; ttl is included.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || UsageStats2.class != o.getClass())
            return false;

        UsageStats2 that = (UsageStats2) o;

        if (getCode() != that.getCode())
            return false;
        if (this.mode != that.mode) return false;
        if (this.scope != that.scope) return false;
        if (this.ttl != that.ttl) return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;
        return true;
    }

    public String getPackageName() {
        return packageName;
    }

}
