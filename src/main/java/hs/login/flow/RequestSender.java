package hs.login.flow;

import android.content.Context;

import org.json.JSONObject;

import account.sync.model.SyncPayload;
import account.sync.model.SyncRecord;
import app.core.api.request.builder.Listener2;
import app.core.api.request.builder.Resolver;
import app.core.api.request.builder.Task;
import app.net.body.RequestBodyFactory;
import app.net.body.ResultParser;
import app.request.OkHttpRequest;
import app.request.RequestFactory;
import okhttp3.RequestBody;

/**
 * Sends the login steps' requests to the account server (address: {@link RequestBodyFactory#getServerUrl}).
 * Each request is a signed form (RequestBodyFactory) answered with an account ({@link ResultParser}).
 */
public final class RequestSender {
    /** Request code of releasing (deleting) the signed-in account. */
    public static final int CODE_RELEASE = 16;

    private final Context context;

    public RequestSender(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void send(String url, RequestBody body, Resolver resolver, Listener2 listener) throws ClassNotFoundException {
        Task task = RequestFactory.create(context);
        OkHttpRequest.OkHttpRequestBuilder builder = (OkHttpRequest.OkHttpRequestBuilder) task.getRequest();
        builder.setMethod(17).setUrl(url).setBody(body).setCallback(listener);
        builder.setResolver(resolver);
        builder.build().execute();
    }

    private void sendForAccount(int code, RequestBody body, Listener2 listener) throws ClassNotFoundException {
        send(RequestBodyFactory.getServerUrl(context), body, new ResultParser(context, code), listener);
    }

    /** Login with a user name (phone number) and its one-time code. */
    public void requestSecureTask(String username, int type, String callback, String token, Listener2 listener) throws ClassNotFoundException {
        sendForAccount(type, RequestBodyFactory.buildFullRequestBody(context, type, username, callback, token, false), listener);
    }

    /** Asks for a one-time code (SMS) for the stored account's phone number. */
    public void requestWithAccount(SyncRecord account, String phone, boolean validate, int type, Listener2 listener) throws ClassNotFoundException {
        String key = account != null ? account.sourceKey : "";
        sendForAccount(type, RequestBodyFactory.buildTypedRequestBody(context, type, phone, validate, key == null ? "" : key), listener);
    }

    /** Login with a code from another app (authorization code). */
    public void requestVerified(String code, String callback, Listener2 listener) throws ClassNotFoundException {
        sendForAccount(3, RequestBodyFactory.buildTimestampedRequest3(context, code, callback), listener);
    }

    /** Login with an account id under the given request code. */
    public void requestByCode(String accountId, int code, Listener2 listener) throws ClassNotFoundException {
        sendForAccount(code, RequestBodyFactory.buildIndexedRequestBody(context, accountId, code), listener);
    }

    /** Device (guest) login. */
    public void requestTimed(String value, Listener2 listener) throws ClassNotFoundException {
        sendForAccount(14, RequestBodyFactory.buildTimestampedRequest14(context, value, ""), listener);
    }

    /** Login with a validated user name. */
    public void requestValidated(String username, String callback, Listener2 listener) throws ClassNotFoundException {
        sendForAccount(15, RequestBodyFactory.buildTimestampedRequest15(context, username, callback), listener);
    }

    /** Login with a token that the server checks. */
    public void requestChecked(String token, String callback, Listener2 listener) throws ClassNotFoundException {
        sendForAccount(11, RequestBodyFactory.buildSimpleRequestBody(context, token), listener);
    }

    /** Releases (deletes) the given account on the server. */
    public void requestRelease(SyncRecord account, Listener2<SyncPayload> listener) {
        try {
            String key = account.sourceKey == null ? "" : account.sourceKey;
            RequestBody body = RequestBodyFactory.buildIndexedRequestBody(context, key, CODE_RELEASE);
            send(RequestBodyFactory.getServerUrl(context), body, (success, response) -> {
                JSONObject json;
                try {
                    json = response != null && !response.isEmpty() ? new JSONObject(response) : new JSONObject();
                } catch (org.json.JSONException e) {
                    throw new app.request.ApiException(-4116, String.valueOf(e.getMessage()));
                }
                return new SyncPayload(json.optInt("code", success ? 0 : -1), json.optString("message", ""),
                        json.optString("data", ""));
            }, listener);
        } catch (Exception e) {
            listener.onError(-4116, String.valueOf(e.getMessage()));
            listener.onFinish();
        }
    }
}
