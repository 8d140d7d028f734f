/*
 * Reads int extras from a sticky broadcast, remaps one of them to a compact code, keeps them in
 * the data JSON, and later sends that object through DeviceHelper. clearStored collects and
 * saveStored sends; both do nothing while action 1200 is blocked. saveStored needs a prior
 * successful clearStored, otherwise it logs and returns, and it resets data so each send needs a
 * fresh collection.
 */
package cn.jiguang.report3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.cache.ComponentBase;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.crypto.StickyRegistrar;
import cn.jiguang.log3.Logger;

public class BatteryReporter extends ComponentBase {
    /**
     * Double-checked locking on a volatile field, so at most one instance is published even with
     * concurrent first calls.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile BatteryReporter instance = null;

    public static BatteryReporter getInstance() {
        if (instance == null) {
            synchronized (BatteryReporter.class) {
                if (instance == null) {
                    instance = new BatteryReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned only in getComponentName; the other methods use the context passed to them.
     */
    public Context context;
    /**
     * Null between a send and the next collection; a second collection before sending overwrites
     * the same keys in the existing object.
     */
    public JSONObject data;

    @Override
    public String getComponentName(Context context) {
        this.context = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void clearStored(Context context, String str) {
        if (ActionControl.getInstance().isBlocked(1200)) {
            return;
        }
        try {
            // With no intent there is nothing to read, so the method returns before the superclass
            // call.
            Intent intent = StickyRegistrar.registerSticky(context, null, new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{})), context.getPackageName() + StringDecoder.decode(new byte[]{(byte) 0x46, (byte) 0xAA, (byte) 0x0D, (byte) 0xA8, (byte) 0x05, (byte) 0xB3, (byte) 0x1B, (byte) 0xA9, (byte) 0x01, (byte) 0xB5, (byte) 0x06, (byte) 0xF4, (byte) 0x22, (byte) 0x8A, (byte) 0x3D, (byte) 0x89, (byte) 0x20, (byte) 0x85, (byte) 0x25, (byte) 0x9F, (byte) 0x3B, (byte) 0x89, (byte) 0x29, (byte) 0x9D, (byte) 0x2D}, new byte[]{}), null);
            if (intent == null) {
                return;
            }
            // Each missing extra defaults to -1, and that value is stored as-is.
            int firstExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            int secondExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            int state = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // Remaps 1 to 0, 2 to 2, 3 or 4 to 1 and 5 to 3; any other value, including -1, passes
            // through unchanged. For example, 4 becomes 1.
            if (state == 1) {
                state = 0;
            } else if (state == 2) {
                state = 2;
            } else if (state == 3 || state == 4) {
                state = 1;
            } else if (state == 5) {
                state = 3;
            }
            int fourthExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            int fifthExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (data == null) {
                data = new JSONObject();
            }
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), firstExtra);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondExtra);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), state);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fourthExtra);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fifthExtra);
            Logger.debug(StringDecoder.decode(new byte[]{(byte) 0xE5, (byte) 0x89, (byte) 0xCA, (byte) 0xBB, (byte) 0xC6, (byte) 0xAE, (byte) 0xCA, (byte) 0x8F, (byte) 0xCE, (byte) 0xB9, (byte) 0xDB, (byte) 0xA8, (byte) 0xDD, (byte) 0xB4}, new byte[]{}), StringDecoder.decode(new byte[]{(byte) 0x44, (byte) 0xEB, (byte) 0x4B, (byte) 0xE8, (byte) 0x42, (byte) 0xE7, (byte) 0x53, (byte) 0xA4, (byte) 0x54, (byte) 0xF1, (byte) 0x44, (byte) 0xE7, (byte) 0x42, (byte) 0xF7, (byte) 0x54, (byte) 0xBE}, new byte[]{}) + data);
            // Called only after every field is stored; a JSONException skips this call and is only
            // logged, while other exceptions propagate.
            super.clearStored(context, str);
        } catch (JSONException e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void saveStored(Context context, String str) {
        if (ActionControl.getInstance().isBlocked(1200)) {
            return;
        }
        if (data == null) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // A field is merged in first, and then the whole object is sent as one event.
        DeviceHelper.mergeJsonField(context, data, StringDecoder.decode(new byte[]{}, new byte[]{}));
        DeviceHelper.sendObjectEvent(context, data);
        super.saveStored(context, str);
        // Cleared after the superclass call, so a later saveStored without a new collection logs
        // and does nothing.
        data = null;
    }
}
