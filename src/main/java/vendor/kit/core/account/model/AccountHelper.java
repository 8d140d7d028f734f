package vendor.kit.core.account.model;

import android.content.Context;

import app.sdk.SdkFacade;
import hs.app.account.core.sync.AccountSync;

/** Local side of an account that the server has released. */
public final class AccountHelper {
    private AccountHelper() {
    }

    /** Drops the stored account and signs the account module out on this device. */
    public static void release(Context context) {
        if (context == null) {
            return;
        }
        AccountSync.clearAccount(context);
        SdkFacade.INSTANCE.clear();
    }
}
