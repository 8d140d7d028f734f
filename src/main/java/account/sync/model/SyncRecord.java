package account.sync.model;

import android.content.Context;

import hs.app.account.core.sync.AccountSync;

/** The signed-in account as the account server answered it (kept on the device by {@link AccountSync}). */
public class SyncRecord {
    /** Login type of a device (guest) account. */
    public static final int STATE_DEVICE = 11;

    /** The account's key (user token). */
    public String sourceKey;
    public String remoteId;
    public String mimeType;
    public String bucketName;
    public String libraryId;
    public String localType;
    public long dateTaken;
    public String localName;
    /** Login type that made this account. */
    public int state;
    public int retryCount;
    public int priority;
    public String digest;
    public String extra;
    public String lastModified;

    /** True for an account signed in by the user (not a device account). */
    public boolean isVerified() {
        return state != STATE_DEVICE;
    }

    public void saveRecord(Context context, SyncRecord record) {
        AccountSync.saveAccount(context, record);
    }
}
