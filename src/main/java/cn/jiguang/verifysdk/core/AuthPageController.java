/*
 * Opens the carrier login page after a short delay and passes the user's login request on to one
 * registered callback, using a single shared instance. setContext stores the application context
 * and session, then a background thread waits one second and calls startLoginPage. startLoginPage
 * fills fields on the session and starts CtLoginActivity in a new task, logging any failure
 * instead of throwing it. setListener holds the callback weakly, and requestLogin hands it one
 * request and then drops it, so each registration serves at most one request.
 */
package cn.jiguang.verifysdk.core;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.verifysdk.ActionCallback;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.engine.CarrierAuthProvider;
import cn.jiguang.verifysdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import app.codec.StringDecoder;

public class AuthPageController implements CarrierAuthProvider {

    /**
     * A weak reference, so the controller does not keep the callback's owner alive; it is null
     * until setListener runs and again after releaseListener or reset.
     */
    public WeakReference<ActionCallback> listenerRef;
    public LoginSession config;
    public Context context;

    /**
     * Private, so Holder.INSTANCE is the only instance.
     */
    private AuthPageController() {
    }

    public static AuthPageController getInstance() {
        return Holder.get();
    }

    @Override
    public void onAttach() {
    }

    public void setContext(Context ctx, LoginSession config) {
        // Only the application context is kept, because the singleton outlives any activity and
        // the page is started later from another thread.
        this.context = ctx.getApplicationContext();
        this.config = config;
        // start the login page after a one second delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the stack trace is printed and the launch still
                    // goes ahead.
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs on the worker thread, so startActivity is called off the main thread.
                launch(AuthPageController.this);
            }
        }, StringDecoder.decode(new byte[]{}, new byte[]{})).start();
    }

    public static void launch(AuthPageController instance) {
        instance.startLoginPage();
    }

    private void startLoginPage() {
        try {
            config.pageName = StringDecoder.decode(new byte[]{}, new byte[]{});
            config.key = StringDecoder.decode(new byte[]{}, new byte[]{});
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            // NEW_TASK is required because the stored context is an application context, not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), config.data);
            context.startActivity(intent);
        } catch (Throwable t) {
            Logger.logFailure(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
    }

    @Override
    public void setListener(ActionCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onErrorCode(int code) {
    }

    public void cancelLogin(VerifyListener listener) {
        // Requires a non-null config. It records error code 6001 on the session, then reports code
        // 0 with empty strings to the listener.
        config.setError(6001);
        if (listener != null) {
            listener.onResult(0, "", "");
        }
    }

    @Override
    public void requestLogin(boolean isChecked, RequestCallback<String> callback) {
        // With no listener, or one already collected, the request is dropped and the callback is
        // never called.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAction(isChecked, callback);
            // Clearing right after dispatch makes a second requestLogin a no-op until setListener
            // is called again.
            releaseListener();
        }
    }

    @Override
    public void releaseListener() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    @Override
    public void finishPage() {
        if (config != null) {
            config.setState(1);
        }
    }

    @Override
    public void reset() {
        if (config != null) {
            // Reset leaves the context in place; only the session and listener are cleared.
            config = null;
        }
        listenerRef = null;
    }

    @Override
    public void release() {
    }

    /**
     * Holder pattern: INSTANCE is built when Holder is first loaded, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    public static final class Holder {
        public static final AuthPageController INSTANCE = new AuthPageController();

        public static AuthPageController get() {
            return INSTANCE;
        }
    }
}
