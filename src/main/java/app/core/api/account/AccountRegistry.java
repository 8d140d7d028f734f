/*
 * Holds the single app-wide account API in a static atomic reference, set once from any thread.
 */
package app.core.api.account;

import androidx.annotation.AnyThread;

import java.util.concurrent.atomic.AtomicReference;

import org.n.account.parts.api.AccountPartApi;

import app.codec.StringDecoder;

public class AccountRegistry {

    public static final AtomicReference<AccountPartApi> accountRef = new AtomicReference<>();

    // The account may only be registered once.
    @AnyThread
    public static void setAccount(AccountPartApi account) {
        // compareAndSet succeeds only while the reference is null, so any later call throws
        // AssertionError, even with the same account; a null argument leaves it unset.
        if (!accountRef.compareAndSet(null, account)) {
            throw new AssertionError(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }
}
