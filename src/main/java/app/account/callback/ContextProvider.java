package app.account.callback;

import android.content.Context;

/** Gives a login step the context it runs in. */
public interface ContextProvider {
    Context getContext();
}
