/*
 * Declares a login step's three entry points and the numeric login types. create hands off to
 * StepFactory, which maps a type to its step class; every step it builds gets a provider for the
 * same application-preferred context.
 */
package app.account.callback;

import android.content.Context;
import android.os.Bundle;

import app.account.error.ErrorCodeException;
import hs.login.flow.LoginFlow;
import hs.login.flow.LoginFlowTask;
import hs.login.flow.LoginPrepareTaskA;
import hs.login.flow.LoginPrepareTaskB;
import hs.login.flow.LoginTask;
import hs.login.flow.QueuedLoginTask;
import hs.login.flow.SimpleLoginFlow;

/** A login step: phone number and SMS code, device account, code exchanges. */
public interface AuthStep {
    /**
     * Types 7 and 8 both map to LoginFlow. Type 11 equals SyncRecord.STATE_DEVICE, the login type
     * of a device account.
     */
    int TYPE_ONE_CLICK = 7;
    int TYPE_PHONE = 8;
    int TYPE_PREPARE_A = 9;
    int TYPE_CODE = 10;
    int TYPE_DEVICE = 11;
    int TYPE_PREPARE_B = 12;
    int TYPE_VALIDATED = 13;
    int TYPE_TOKEN = 14;

    void executeStep(LoginCallback callback);

    void executeWithBundle(Bundle extras, LoginCallback callback);

    void executeWithToken(String token, LoginCallback callback);

    static AuthStep create(Context context, int type) throws ErrorCodeException {
        return StepFactory.create(context, type);
    }

    final class StepFactory {
        private StepFactory() {
        }

        public static AuthStep create(Context context, int type) throws ErrorCodeException {
            // A null context gives ErrorCodeException code -1 instead of a NullPointerException
            // later inside a step.
            if (context == null) {
                throw new ErrorCodeException(-1, "no context");
            }
            // The application context is preferred so steps do not hold an activity; the given
            // context is used when getApplicationContext returns null.
            final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // The lambda captures app, so every getContext call on this provider returns the same
            // context.
            ContextProvider host = () -> app;
            switch (type) {
                case TYPE_ONE_CLICK:
                case TYPE_PHONE:
                    return new LoginFlow(host, type);
                case TYPE_PREPARE_A:
                    return new LoginPrepareTaskA(host, type);
                case TYPE_CODE:
                    return new LoginTask(host, type);
                case TYPE_DEVICE:
                    return new QueuedLoginTask(host, type);
                case TYPE_PREPARE_B:
                    return new LoginPrepareTaskB(host, type);
                case TYPE_VALIDATED:
                    return new SimpleLoginFlow(host, type);
                case TYPE_TOKEN:
                    return new LoginFlowTask(host, type);
                default:
                    // Any other type, for example 6 or 15, fails with code -4100 and the type in
                    // the message.
                    throw new ErrorCodeException(-4100, "unknown login type " + type);
            }
        }
    }
}
