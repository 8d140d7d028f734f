package app.cache.maintenance;

import android.content.Context;

import app.crypto.SharedPrefs;
import app.launcher.SessionManager;

/** After the account changes: the cached VIP records belong to the previous account and are dropped. */
public final class CacheCleaner {
    public static final CacheCleaner INSTANCE = new CacheCleaner();

    private CacheCleaner() {
    }

    /** Drops the cached records and asks the server for the signed-in account's records anew. */
    public final void clearCache(Context context) {
        if (context == null) {
            return;
        }
        if (SharedPrefs.fileName != null && SharedPrefs.keyName != null) {
            SharedPrefs.edit3(context, SharedPrefs.fileName).remove(SharedPrefs.keyName).apply();
        }
        SessionManager.INSTANCE.startSession();
    }
}
