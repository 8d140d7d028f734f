package app.account.callback;

import android.os.Bundle;

/** Host hook for the extra values an account answer carries; the base keeps them as they are. */
public abstract class ExtraHandler {
    public Bundle handleExtras(Bundle extras) {
        return extras;
    }
}
