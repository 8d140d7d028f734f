/*
 * Reports a pair of ints as a two-element array nested inside two JSON objects, and skips the
 * report when the pair matches the one last saved. The saved key is left and right joined by a
 * decoded separator. send stores it after sending, so a repeated pair is reported once until the
 * stored value changes. buildReport is overridden to return the bare body, so unlike the base
 * class it adds no timestamp.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.PrefsStore;
import cn.jiguang.verifysdk.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class PairReport extends BaseReport {

    public int left;
    public int right;

    public PairReport(long timestamp, int left, int right) {
        super(timestamp);
        this.left = left;
        this.right = right;
    }

    /**
     * Example: left 1 and right 2 give "1", then the separator, then "2". The same string is
     * compared in shouldReport and saved in send.
     */
    private String key() {
        return left + StringDecoder.decode(new byte[]{}, new byte[]{}) + right;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // Reports only when the pair differs from the last saved one
    @Override
    public boolean shouldReport(Context context) {
        String s = PrefsStore.getInstance().getOperator(context);
        String tag;
        String logMessage;
        // With nothing stored and both values zero, nothing is reported: an all-zero pair does not
        // count as a change from having no saved value.
        if (TextUtils.isEmpty(s) && left == 0 && right == 0) {
            tag = StringDecoder
                    .decode(new byte[]{}, new byte[]{});
            logMessage = StringDecoder
                    .decode(new byte[]{}, new byte[]{});
        } else {
            // In every other case, a differing key reports. For example, nothing stored and the
            // pair (0, 1) reports, while a stored key equal to this pair logs and skips.
            if (!key().equals(s)) {
                return true;
            }
            tag = StringDecoder
                    .decode(new byte[]{}, new byte[]{});
            logMessage = StringDecoder
                    .decode(new byte[]{}, new byte[]{});
        }
        Logger.info(tag, logMessage);
        return false;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(left);
            array.put(right);
            JSONObject car = new JSONObject();
            car.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), car);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void send(Context context) {
        super.send(context);
        // Runs even when sending failed, since super.send swallows every error. The pair is then
        // treated as already reported.
        PrefsStore.getInstance().saveOperator(context, key());
    }

    @Override
    public JSONObject buildReport() {
        return toJson();
    }
}
