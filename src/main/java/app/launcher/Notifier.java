package app.launcher;

import android.content.Context;
import android.content.Intent;

import so_p.oyslby.les.callbacks.ResultListener2;
import so_p.oyslby.les.navigation.RefundNavigator;

/**
 * The popup side of the pay SDK: VIP state, its listeners and the pages that sell or manage it.
 */
public final class Notifier {

    public final LicenseStatus getStatus() {
        return SessionManager.INSTANCE.getState();
    }

    public final void addListener(ResultListener2 listener) {
        SessionManager.INSTANCE.addListener(listener);
    }

    public final void removeListener(ResultListener2 listener) {
        SessionManager.INSTANCE.removeListener(listener);
    }

    /** Opens the purchase page for the given entry type. */
    public final void showDialog(Context context, String type) {
        Intent intent = Sdk.ConfigHolder.getSdk().getSession().buildIntent(context, type, null, -1, null, null, null, null, null);
        context.startActivity(intent);
    }

    /** Opens the purchase page's default page. */
    public final void showToast(Context context) {
        AppLauncher.openDefault(Sdk.ConfigHolder.getSdk().getSession(), context, null, null, 0, 14, null);
    }

    /** Opens the orders (refund) page. */
    public final void launchSettings(Context context) {
        RefundNavigator.openRefund(context);
    }

    /** Forgets the VIP state of the signed-out user. */
    public final void reset() {
        SessionManager.INSTANCE.clearState();
    }
}
