/*
 * Event listener handed to the account SDK that ignores every event.
 */
package app.account2;

import android.os.Bundle;

import app.account.callback.EventListener;

public final class AccountEventListener implements EventListener {

    @Override
    public void onEvent(int eventCode, Bundle extras) {
    }
}
