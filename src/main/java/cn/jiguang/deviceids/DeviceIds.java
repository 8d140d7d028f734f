/*
 * Holds one device identity triple and turns it into JSON for reporting. toJson adds each field
 * only when ActionControl allows its code (1024 for deviceId, 1023 for serialId, 1025 for simId)
 * and writes empty strings for missing values. toString joins the three fields between decoded
 * labels.
 */
package cn.jiguang.deviceids;

import android.text.TextUtils;

import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.cache2.ActionControl;

public class DeviceIds {
    public String deviceId;
    public String serialId;
    public String simId;

    /**
     * Blankness depends on deviceId and simId only, so a record holding just a serialId counts as
     * blank and is dropped or ignored by IdResolver.mergeEntries.
     */
    public boolean isBlank() {
        return TextUtils.isEmpty(this.deviceId) && TextUtils.isEmpty(this.simId);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (ActionControl.getInstance().isReportable(1024)) {
                String str = "";
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(this.deviceId) ? str : this.deviceId);
            }
            if (ActionControl.getInstance().isReportable(1023)) {
                String str2 = "";
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(this.serialId) ? str2 : this.serialId);
            }
            if (ActionControl.getInstance().isReportable(1025)) {
                String str3 = "";
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(this.simId) ? str3 : this.simId);
            }
            return json;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.deviceId);
        sb.append('\'');
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.simId);
        sb.append('\'');
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.serialId);
        sb.append("'}");
        return sb.toString();
    }
}
