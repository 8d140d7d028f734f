/*
 * Turns a JSON response and the session's response headers into a SyncRecord. parseData passes the
 * parser's stored JSON, the headers from the SessionManager singleton and the request code to
 * parseResult. It then rejects records that AuthInfoHelper does not accept, adds the session token
 * and a last-modified value, and sends one of two package broadcasts chosen by the session's
 * enabled flag. parseResult also stores a stop flag in the session as it reads.
 */
package app.net.body;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import app.request.ApiException;
import app.request.JsonResultParser;
import app.db.provider.PackageBroadcastReceiver;
import account.sync.model.SyncRecord;
import app.request.signing.AuthInfoHelper;
import hs.app.account.core.sync.AccountSync;

import app.codec.StringDecoder;

public class ResultParser extends JsonResultParser<SyncRecord> {
    /**
     * Passed to parseResult as the tag, where it decides which optional fields are read and
     * becomes the record's state.
     */
    public int requestCode;

    public ResultParser(Context context, int requestCode) {
        super(context);
        this.requestCode = requestCode;
    }

    /**
     * Any exception inside, such as a missing nested object, a missing required string or a
     * non-numeric number field or header, makes the method return null instead of a partial
     * record.
     */
    public final SyncRecord parseResult(Context mContext, JSONObject json, Map<String, String> headers, int tag) {
        try {
            SyncRecord info = new SyncRecord();
            byte[] resultKey = {49, -9, 33, -9};
            JSONObject result = json.getJSONObject(StringDecoder.decode(resultKey, new byte[0]));
            // getString makes this field required, while the optString reads that follow yield an
            // empty string when their key is absent.
            String sourceName = result.getString(StringDecoder.decode(new byte[0], new byte[0]));
            String recordId = result.optString(StringDecoder.decode(new byte[0], new byte[0]));
            // The digest is read only for tags 3 and 14; for any other tag it stays null.
            String syncLabel = tag != 3 && tag != 14 ? null
                    : result.optString(StringDecoder.decode(new byte[0], new byte[0]));
            String sourceType = result.optString(StringDecoder.decode(new byte[0], new byte[0]));
            // Values below are read but not stored; a malformed value makes parsing fail
            result.optInt(StringDecoder.decode(new byte[0], new byte[0]));
            if (tag != 14) {
                result.optString(StringDecoder.decode(new byte[0], new byte[0]));
            } else {
                TextUtils.isEmpty(result.optString(StringDecoder.decode(new byte[0], new byte[0])));
            }
            String orderId = result.has(StringDecoder.decode(new byte[0], new byte[0]))
                    ? result.getString(StringDecoder.decode(new byte[0], new byte[0])) : null;
            String action = result.has(StringDecoder.decode(new byte[0], new byte[0]))
                    ? result.getString(StringDecoder.decode(new byte[0], new byte[0])) : null;
            // The value is only checked to be an integer: text such as "abc" throws, and the catch
            // turns the whole result into null.
            if (result.has(StringDecoder.decode(new byte[0], new byte[0]))) {
                Integer.parseInt(result.getString(StringDecoder.decode(new byte[0], new byte[0])));
            }
            info.sourceKey = sourceName;
            info.remoteId = recordId;
            info.mimeType = sourceType;
            info.bucketName = orderId;
            info.libraryId = action;
            // With no headers, localType, dateTaken and localName keep the SyncRecord defaults.
            if (headers != null) {
                info.localType = headers.get(StringDecoder.decode(new byte[0], new byte[0]));
                if (headers.get(StringDecoder.decode(new byte[0], new byte[0])) != null) {
                    info.dateTaken = Long.parseLong(headers.get(StringDecoder.decode(new byte[0], new byte[0])));
                }
                info.localName = headers.get(StringDecoder.decode(new byte[0], new byte[0]));
            }
            // State mirrors the tag; retryCount 4 and priority 1 are fixed for every record parsed
            // here.
            info.state = tag;
            info.retryCount = 4;
            info.priority = 1;
            info.digest = syncLabel;
            // optInt defaults to 0, so only an explicit 1 sets the stop flag, and the flag is
            // saved before the record is returned.
            boolean isStop = result.optInt(StringDecoder.decode(new byte[0], new byte[0]), 0) == 1;
            SessionManager.getInstance().saveFlag(isStop);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public SyncRecord parseData(String data) throws ApiException {
        SyncRecord info = parseResult(this.context, this.json, SessionManager.getInstance().getHeaders(), this.requestCode);
        String token = SessionManager.getInstance().getAccessToken();
        String lastModified = SessionManager.getInstance().getLastModified();
        if (!AuthInfoHelper.hasValidSecret(info)) {
            // A record that AuthInfoHelper does not accept becomes an ApiException with code
            // -4115.
            throw new ApiException(-4115, StringDecoder.decode(new byte[0], new byte[0]));
        }
        // An empty or null token leaves the record's extra field as parseResult left it.
        if (!TextUtils.isEmpty(token)) {
            info.extra = token;
        }
        // A session value wins. Only when it is null is the locally stored account consulted, and
        // if both are absent lastModified ends up null.
        if (lastModified == null) {
            SyncRecord localInfo = AccountSync.readAccount(this.context);
            if (localInfo != null && localInfo.lastModified != null) {
                lastModified = localInfo.lastModified;
            }
        }
        info.lastModified = lastModified;
        // The broadcast goes out only after the record is complete, and which of the two is sent
        // depends on the session's enabled flag.
        if (SessionManager.getInstance().isEnabled()) {
            PackageBroadcastReceiver.sendPackageBroadcast(this.context, StringDecoder.decode(new byte[0], new byte[0]));
        } else {
            PackageBroadcastReceiver.sendPackageBroadcast(this.context, StringDecoder.decode(new byte[0], new byte[0]));
        }
        return info;
    }
}
