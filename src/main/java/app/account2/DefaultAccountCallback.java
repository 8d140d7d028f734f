/*
 * Extra handler passed to the SDK that adds nothing to ExtraHandler's behaviour.
 */
package app.account2;

import app.account.callback.ExtraHandler;

public final class DefaultAccountCallback extends ExtraHandler {
}
