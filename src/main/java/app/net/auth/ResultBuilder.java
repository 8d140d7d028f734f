/*
 * Builds a SyncRecord from session state held by the SessionManager singleton, without reading the
 * response body. localType comes from one stored header and extra from the access token.
 * lastModified comes from the session, or else from the locally stored account read by
 * AccountSync.
 */
package app.net.auth;

import android.content.Context;
import android.text.TextUtils;

import account.sync.model.SyncRecord;
import app.net.body.SessionManager;
import hs.app.account.core.sync.AccountSync;
import app.request.JsonResultParser;

import java.util.Map;

import app.codec.StringDecoder;

public class ResultBuilder extends JsonResultParser<SyncRecord> {

    public ResultBuilder(Context context) {
        super(context);
    }

    @Override
    public SyncRecord parseData(String body) {
        SyncRecord session = new SyncRecord();
        Map<String, String> headers = SessionManager.getInstance().getHeaders();
        // A null header map leaves localType null.
        if (headers != null) {
            String key = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.localType = headers.get(key);
        }
        String cachedString = SessionManager.getInstance().getAccessToken();
        String storedString = SessionManager.getInstance().getLastModified();
        // An empty or null access token leaves extra unset.
        if (!TextUtils.isEmpty(cachedString)) {
            session.extra = cachedString;
        }
        // The fallback applies only to null; an empty stored string is kept as is.
        if (storedString == null) {
            // Fall back to the value of the locally stored account
            SyncRecord account = AccountSync.readAccount(context);
            if (account != null && account.lastModified != null) {
                storedString = account.lastModified;
            }
        }
        // This is still null when neither the session nor the stored account has a value.
        session.lastModified = storedString;
        return session;
    }
}
