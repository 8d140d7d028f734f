package app.net.auth;

import android.content.Context;
import android.text.TextUtils;

import app.core.sdk.account.model.AccountSession;
import app.net.body.PrefsStore;
import hs.app.account.core.sync.AccountSync;
import app.request.JsonResultParser;

import java.util.Map;

import app.codec.StringDecoder;

public class ResultBuilder extends JsonResultParser<AccountSession> {

    public ResultBuilder(Context context) {
        super(context);
    }

    @Override
    public AccountSession parseData(String body) {
        AccountSession session = new AccountSession();
        Map<String, String> headers = PrefsStore.getInstance().getHeaders();
        if (headers != null) {
            String key = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.tagNote = headers.get(key);
        }
        String cachedString = PrefsStore.getInstance().getCachedString();
        String storedString = PrefsStore.getInstance().getStoredString();
        if (!TextUtils.isEmpty(cachedString)) {
            session.extra = cachedString;
        }
        if (storedString == null) {
            // Fall back to the value of the locally stored account
            AccountSession account = AccountSync.readAccount(context);
            if (account != null && account.lastModified != null) {
                storedString = account.lastModified;
            }
        }
        session.lastModified = storedString;
        return session;
    }
}
