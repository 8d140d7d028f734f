/*
 * Caches one token in static fields together with its expiry timestamp, owning account id and
 * status flag, and mirrors them to preferences with the token encrypted through KeyStoreManager.
 * updateToken fills the memory cache and, depending on the action id, either persists it on a
 * background task or keeps it in memory only with a capped lifetime. getToken reloads from
 * preferences when memory is empty, and checkState decides reuse from the stored account, the
 * status flag and the expiry margin.
 */
package com.cmic.gen.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;

import app.codec.StringDecoder;

/**
 * token的缓存、保存和校验
 *
 */
public class TokenManager {

    /**
     * Status 1 marks a usable token; -1 means not loaded yet, in which case checkState reads it
     * from preferences.
     */
    public static int status = -1;
    public static String token = null;
    /**
     * Absolute expiry in epoch milliseconds, built from System.currentTimeMillis in updateToken.
     */
    public static long expireTime;
    /**
     * App id that owns the cached token; checkAccount compares it with the caller's id.
     */
    public static String cachedAccount = null;
    //token默认缓存时间
    private static final long TOKEN_USEFUL_TIME = 3600000L;

    /**
     * 获取token，内存中没有时从本地读取并解密
     *
     * @return token
     */
    public static String getToken(Context context) {
        //检查内存中的token是否为空
        if (TextUtils.isEmpty(token)) {
            // 尝试获取存储的token数据
            String storedToken = PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            //判断本地是否存有token
            if (TextUtils.isEmpty(storedToken)) {
                //记录token为空，以便于追踪问题
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Returns null without touching the other static fields.
                return null;
            }
            //获取token过期时间
            expireTime = PrefsHelper.getLong3(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            //获取token缓存的账号信息
            cachedAccount = PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            //获取本地token状态标识
            status = PrefsHelper.getInt3(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // Expiry, account and status are reloaded together with the decrypted token so the
            // memory copy matches the stored record.
            return token = KeyStoreManager.decrypt(context, storedToken);
        } else {
            return token;
        }

    }

    /**
     * 保存生成的token
     *
     */
    public static void saveToken(Context context, String genToken, long expires, String md5) {
        persistToken(context, genToken, expires, md5);
    }

    /**
     * 更新缓存的token
     */
    public static void updateToken(final Context context, final String genToken, final long expires, final String authAppid, String actionId) {
        //是否有效
        if (TextUtils.isEmpty(genToken) || TextUtils.isEmpty(authAppid)) {
            // A missing token or app id, or a non-positive lifetime, leaves the cache untouched.
            return;
        }
        //有效期是否合法
        if (expires <= 0) {
            return;
        }
        //日志
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + StringDecoder.decode(new byte[]{}, new byte[]{}) + authAppid);
        //保存到缓存
        token = genToken;
        // expires is in seconds, so 7200 becomes 7,200,000 ms added to the current time.
        long time = expires * 1000L;
        expireTime = System.currentTimeMillis() + time;
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + expireTime);
        cachedAccount = authAppid;
        status = 1;
        // For any action id other than the decoded one, the token is persisted on a background
        // task with the expiry just computed; for that one value it stays in memory only.
        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(actionId)) {
            //更新到本地
            TaskExecutor.execute(new TaskExecutor.SafeTask() {
                @Override
                public void doInBackground() {
                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    saveToken(context, genToken, getExpireTime(), authAppid);
                }
            });
        } else {
            // Memory-only tokens are capped at one hour: with expires of 7200, time drops from
            // 7,200,000 to 3,600,000 ms and expireTime is recomputed.
            if (time > TOKEN_USEFUL_TIME) {
                time = TOKEN_USEFUL_TIME;
            }
            expireTime = System.currentTimeMillis() + time;
        }
    }

    /**
     * 清理本地token
     */
    public static void clearToken(boolean contextAvailable, boolean fastCommit) {
        PrefsHelper.PrefEditor editor = PrefsHelper.edit2();
        editor.remove3(StringDecoder.decode(new byte[]{}, new byte[]{}));
        editor.remove3(StringDecoder.decode(new byte[]{}, new byte[]{}));
        editor.remove3(StringDecoder.decode(new byte[]{}, new byte[]{}));
        editor.remove3(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (fastCommit) {
            editor.apply();
        } else {
            editor.commit2();
        }
        // Memory fields are reset only when contextAvailable is true; otherwise the cached token
        // survives and isTokenValid can still accept it.
        if (contextAvailable) {
            token = null;
            cachedAccount = null;
            expireTime = 0;
            status = -1;
        }
    }

    /**
     *
     * @param expireTimeMillis token过期时间戳
     * @return 距离过期是否还有10秒以上
     */
    public static boolean isValidUntil(long expireTimeMillis) {

        long currentTime = System.currentTimeMillis();
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + expireTimeMillis);
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + currentTime);
        // Requires more than 10 seconds of remaining life: an expiry 10,000 ms away gives false,
        // 10,001 ms gives true.
        if (expireTimeMillis - currentTime > 10 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查token状态
     *
     * @return true 通过，false 失败
     */
    public static boolean checkState(SdkStore cacheMap) {
        // The checkAccount result (0 no stored account, 1 same app, 2 other app) is also written
        // into the store as a string.
        int config = checkAccount(cacheMap.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        cacheMap.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + config);
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + config);
        if (0 == config) {
            return false;
        } else {
            //读取本地token状态
            if (status == -1) {
                status = PrefsHelper.getInt3(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            }
            // Any status other than 1 clears preferences and memory and resets KeyStoreManager
            // before refusing reuse.
            if (status != 1) {
                clearToken(true, false);
                KeyStoreManager.reset();
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            // A token owned by another app id is cleared, but KeyStoreManager is not reset.
            if (2 == config) {
                clearToken(true, false);
                return false;
            }
            //校验token合法性：缓存是否有token与token是否过期
            else {
                //token未过期，可以直接复用
                return isTokenValid();
            }
        }
    }

    /**
     * 获取token过期时间戳
     *
     * @return 过期时间戳
     */
    public static long getExpireTime() {
        return expireTime;
    }

    /**
     * 获取token剩余有效秒数
     *
     * @return 剩余秒数
     */
    public static long getRemainingSeconds() {
        long expireTime;
        long current = System.currentTimeMillis();
        long diff=0;
        if (!TextUtils.isEmpty(token)) {
            // 记录缓存的账号与过期时间
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedAccount + "" + TokenManager.expireTime);

            expireTime = TokenManager.expireTime;
            diff = (expireTime - current - 10 * 1000);
        } else {
            // 尝试获取存储的token数据
            String storedToken = PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            expireTime = PrefsHelper.getLong3(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            // A stored expiry counts only if a stored token exists.
            if (TextUtils.isEmpty(storedToken)) {
                diff = 0L;
            } else {
                diff = (expireTime - current - 10 * 1000);
            }
        }
        // The 10-second margin is subtracted before dividing: an expiry 25,500 ms away gives
        // 15,500 ms, so 15 seconds; anything at or below the margin gives 0.
        return Math.max(diff / 1000, 0L);
    }

    /**
     * 每次校验token有效性
     */
    public static boolean isTokenValid() {

        if (!TextUtils.isEmpty(token)) {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedAccount + "" + expireTime);

            return isValidUntil(expireTime);
        } else {
            //token存进去的时候已经加密处理
            String storedToken = PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            long expireTime = PrefsHelper.getLong3(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);

            if (TextUtils.isEmpty(storedToken)) {
                return false;
            } else {

                return isValidUntil(expireTime);
            }
        }
    }

    public static int checkAccount(String currentAppId) {
        String token;
        if (!TextUtils.isEmpty(cachedAccount)) {
            token = cachedAccount;
        } else {
            // The stored account id is cached in memory even when it is empty, so an empty value
            // is read again on the next call.
            token = PrefsHelper.getString3(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            cachedAccount = token;
        }
        // An empty account gives 0, a match with currentAppId 1, anything else 2, including a null
        // currentAppId.
        if (TextUtils.isEmpty(token)) {
            return 0;
        } else if (token.equals(currentAppId)) {
            return 1;
        } else {
            return 2;
        }
    }


    public static void persistToken(Context context, String token, long expirationTime, String markerTag) {
        String encrypted = KeyStoreManager.encrypt(context, token);
        // If encryption gives an empty result nothing is written and any earlier stored token
        // stays; otherwise status is stored as 1.
        if (!TextUtils.isEmpty(encrypted)) {
            PrefsHelper.PrefEditor editor = PrefsHelper.edit2();
            editor.putString3(StringDecoder.decode(new byte[]{}, new byte[]{}), encrypted);
            editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), expirationTime);
            editor.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            editor.putString3(StringDecoder.decode(new byte[]{}, new byte[]{}), markerTag);
            editor.commit2();
        }
    }
}
