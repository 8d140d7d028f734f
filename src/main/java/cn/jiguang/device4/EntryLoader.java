/*
 * Runs two device-permission checks through DeviceHelper and returns null on every path, so
 * IdResolver.mergeEntries receives no entries from here.
 */
package cn.jiguang.device4;

import android.annotation.SuppressLint;
import android.content.Context;

import app.codec.StringDecoder;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.deviceids.DeviceIds;

import java.util.ArrayList;

@SuppressLint({"MissingPermission"})
public class EntryLoader {
    public static int state;
    public static final byte[] emptyBytes = new byte[0];

    public static ArrayList<DeviceIds> loadEntries(Context context) {
        // The Android Q check comes first and skips the string-flag check when it passes; both
        // outcomes give null.
        if (DeviceHelper.isAndroidQCompatible(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return null;
        }
        DeviceHelper.checkStringFlag(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return null;
    }
}
