/*
 * Stores one SyncRecord as Gson JSON under a single key of a private preferences file, and serves
 * account requests from it. readAccount returns null for no context, no entry, an empty string or
 * unparseable JSON, and saveAccount with null clears the key. loadSettings reads the record, sends
 * a release through RequestSender and clears the stored record only when a result arrives.
 * reportEvent hands back the record's sourceKey.
 */
package hs.app.account.core.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import account.sync.model.SyncPayload;
import account.sync.model.SyncRecord;
import app.core.api.request.builder.Listener2;
import hs.login.flow.RequestSender;

/** The signed-in account kept on the device, and the account requests that need it. */
public final class AccountSync {
    private static final String PREFS = "account_sync";
    private static final String KEY_ACCOUNT = "account";

    private AccountSync() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used so every caller, whatever context it passes, reaches the
        // same named preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SyncRecord readAccount(Context context) {
        if (context == null) {
            return null;
        }
        String json = prefs(context).getString(KEY_ACCOUNT, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SyncRecord.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveAccount(Context context, SyncRecord record) {
        if (record == null) {
            clearAccount(context);
            return;
        }
        prefs(context).edit().putString(KEY_ACCOUNT, new Gson().toJson(record)).apply();
    }

    public static void clearAccount(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
    }

    /** Reloads the stored account: replaces it with the given one, or drops it when none is given. */
    public static void loadAccount(Context context, SyncRecord record) {
        saveAccount(context, record);
    }

    /** Asks the server to release (delete) the signed-in account; the stored account is dropped on success. */
    public static void loadSettings(final Context context, final Listener2<SyncPayload> listener) {
        final SyncRecord account = readAccount(context);
        if (account == null) {
            if (listener != null) {
                // Without a stored account no request is made. The listener gets -4113, the same
                // code reportEvent uses, then onFinish, and onStart is never called.
                listener.onError(-4113, "not signed in");
                listener.onFinish();
            }
            return;
        }
        new RequestSender(context).requestRelease(account, new Listener2<SyncPayload>() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onError(code, message);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }

            @Override
            public void onResult(SyncPayload result) {
                // The record is cleared before the caller's onResult runs, so the caller already
                // sees no stored account there. onError leaves the record in place.
                clearAccount(context);
                if (listener != null) listener.onResult(result);
            }

            @Override
            public void onStart() throws ClassNotFoundException {
                if (listener != null) listener.onStart();
            }
        });
    }

    /** Hands the signed-in account's token to the listener (an error when none is signed in). */
    public static void reportEvent(Context context, Listener2<String> listener) {
        SyncRecord account = readAccount(context);
        if (listener == null) {
            return;
        }
        // A record whose sourceKey is null or empty counts as not signed in, just like a missing
        // record.
        if (account == null || account.sourceKey == null || account.sourceKey.isEmpty()) {
            listener.onError(-4113, "not signed in");
        } else {
            listener.onResult(account.sourceKey);
        }
        listener.onFinish();
    }
}
