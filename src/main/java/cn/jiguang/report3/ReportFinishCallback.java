/*
 * Handles the completion code of a report. On code 0 it records the current time under primaryKey
 * and, when secondaryKey is not empty, saves it through CacheStore.saveDeviceId. Any other code
 * leaves CacheStore untouched.
 */
package cn.jiguang.report3;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.cache.CacheStore;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

public class ReportFinishCallback implements ReportCallBack {
    public Context context;
    public String secondaryKey;
    public String primaryKey;

    public ReportFinishCallback(Context context, String secondaryKey, String primaryKey) {
        this.context = context;
        this.secondaryKey = secondaryKey;
        this.primaryKey = primaryKey;
    }

    @Override
    public void onFinish(int errCode) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode);

        if (0 != errCode) {
            return;
        }
        CacheStore.recordTimeNow(context, primaryKey);

        // A null or empty secondaryKey skips only the save; the timestamp above has already been
        // recorded.
        if (TextUtils.isEmpty(secondaryKey)) {
            return;
        }
        CacheStore.saveDeviceId(context, secondaryKey);
    }
}
