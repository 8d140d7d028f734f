/*
 * Turns the SDK's login outcome into a single Boolean for the callback supplied by checkLogin.
 * Success gives true and failure gives false; the prepare and pre-login hooks do nothing.
 */
package app.account2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import account.sync.model.SyncRecord;

public final class LoginCallback implements app.account.callback.LoginCallback {

    /**
     * May be null. Each outcome method checks it before invoking, so with a null callback the
     * result is dropped.
     */
    public final Function1<Boolean, Unit> callback;

    public LoginCallback(Function1<? super Boolean, Unit> function1) {
        this.callback = (Function1<Boolean, Unit>) function1;
    }

    @Override
    public void onLoginSuccess(SyncRecord accountEntry) {
        Function1<Boolean, Unit> function1 = this.callback;
        if (function1 != null) {
            function1.invoke(true);
        }
    }

    @Override
    public void onLoginFailed(int errorCode, String error) {
        Function1<Boolean, Unit> function1 = this.callback;
        if (function1 != null) {
            function1.invoke(false);
        }
    }

    @Override
    public void onPrePrepare(int errorCode) {
    }

    @Override
    public void onPreLogin(int prepareResult) {
    }

    @Override
    public void onPrepareFinish() {
    }
}
