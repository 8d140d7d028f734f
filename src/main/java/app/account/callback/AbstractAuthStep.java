/*
 * Base for login steps: each of the three AuthStep entry points calls doExecute, so the bundle or
 * token a caller passes is dropped. A subclass implements only doExecute and reads its context
 * through host.
 */
package app.account.callback;

import android.os.Bundle;

/** One login step of a given type, run for a host that gives the context. */
public abstract class AbstractAuthStep implements AuthStep {
    public final ContextProvider host;
    public final int type;

    public AbstractAuthStep(ContextProvider host, int type) {
        this.host = host;
        this.type = type;
    }

    public abstract void doExecute(LoginCallback callback);

    @Override
    public void executeStep(LoginCallback callback) {
        doExecute(callback);
    }

    @Override
    public void executeWithBundle(Bundle extras, LoginCallback callback) {
        doExecute(callback);
    }

    @Override
    public void executeWithToken(String token, LoginCallback callback) {
        doExecute(callback);
    }

    public int getType() {
        return type;
    }
}
