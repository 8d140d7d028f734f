package app.account.callback;

import android.content.Context;

/** Receives the account SDK's request errors. */
public interface ErrorReporter {
    void report(Context context, int errorType, String message);
}
