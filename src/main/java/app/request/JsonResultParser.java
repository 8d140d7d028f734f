package app.request;

import android.content.Context;

import org.json.JSONObject;

import app.core.api.request.builder.Resolver;

/**
 * Resolver of a JSON answer into a typed result: the envelope is checked as {@link JsonResponseParser} does
 * (empty answer, error code, reporting), then {@link #parseData} turns its data into the result.
 */
public abstract class JsonResultParser<T> implements Resolver<T> {
    public final Context context;
    public JSONObject json;
    public int code;
    public String message;

    public JsonResultParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public abstract T parseData(String data) throws ApiException;

    @Override
    public T resolve(boolean success, String text) throws ApiException {
        JsonResponseParser envelope = new JsonResponseParser(context);
        String data = envelope.resolve(success, text);
        this.json = envelope.json;
        this.code = envelope.code;
        this.message = envelope.message;
        return parseData(data);
    }

    /** The answer resolved; subclasses may read it another way. */
    public Object parseResponse(boolean encrypted, String responseBody) throws ApiException {
        return resolve(encrypted, responseBody);
    }
}
