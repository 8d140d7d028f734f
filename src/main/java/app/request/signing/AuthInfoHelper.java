package app.request.signing;

import android.text.TextUtils;

import account.sync.model.SyncRecord;

/** The signing material of a signed-in account, as the account server handed it out. */
public final class AuthInfoHelper {
    private AuthInfoHelper() {
    }

    /** The account's key: the secret its requests are signed with. */
    public static String getAppSecret(SyncRecord record) {
        return record == null ? null : record.sourceKey;
    }

    /** The account's id on the server. */
    public static String getAppId(SyncRecord record) {
        return record == null ? null : record.remoteId;
    }

    /** The access token the server sent with the account; none means no signature can be made. */
    public static String getNonce(SyncRecord record) {
        return record == null ? null : record.extra;
    }

    /** True when the server's answer carried an account key. */
    public static boolean hasValidSecret(SyncRecord record) {
        return record != null && !TextUtils.isEmpty(record.sourceKey);
    }
}
