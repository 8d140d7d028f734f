/*
 * Packs three on/off settings and a level into one int bitmask and reports it as a single JSON
 * field. The three flag setters set or clear bits 1, 2 and 4. setLevel only ever sets one of the
 * bits 8 through 128 and never clears any, so calling it twice with different levels leaves both
 * bits set.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.verifysdk.auth.VerifyManager;
import cn.jiguang.verifysdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class FlagsReport extends BaseReport {

    public int flags;

    public FlagsReport(long timestamp) {
        super(timestamp);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void setFirstFlag(boolean first) {
        if (first) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
    }

    public void setSecondFlag(boolean second) {
        if (second) {
            flags |= 2;
        } else {
            flags &= ~2;
        }
    }

    public void setThirdFlag(boolean third) {
        if (third) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
    }

    /**
     * Levels 2 through 5 map to bits 8, 16, 32 and 64, and any other value, including 0, 1 or a
     * negative, sets 128. Example: setFirstFlag(true) followed by setLevel(3) gives 1 | 16 = 17.
     */
    public void setLevel(int level) {
        switch (level) {
            case 2:
                flags |= 8;
                break;
            case 3:
                flags |= 16;
                break;
            case 4:
                flags |= 32;
                break;
            case 5:
                flags |= 64;
                break;
            default:
                flags |= 128;
                break;
        }
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Skips reporting only when the session restores, has thresholds, and delaySeconds is not 1. A
     * failed restore or missing thresholds lets the report go. Short-circuiting means getSession
     * is read only after restoreSession returns true.
     */
    @Override
    public boolean shouldReport(Context context) {
        return !(VerifyManager.getInstance().restoreSession()
                && VerifyManager.getInstance().getSession().thresholds != null
                && VerifyManager.getInstance().getSession().thresholds.delaySeconds != 1);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flags);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + flags);
        } catch (JSONException e) {
            // On a put failure the empty object is still returned and sent.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
