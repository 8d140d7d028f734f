package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the preference file of a tag (the process that holds the store reads and writes them). */
public final class PrefsProvider {

    private PrefsProvider() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(name == null || name.isEmpty() ? "prefs_store" : name, Context.MODE_PRIVATE);
    }
}
