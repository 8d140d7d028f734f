/*
 * Offers a static helper that broadcasts the given action only to the app's own package and
 * swallows any send failure. The receiver itself ignores every broadcast it gets.
 */
package app.db.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void sendPackageBroadcast(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // ignore
        }
    }
}
