package tracking.client.core.event.report.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.request.builder.Task;
import app.network2.ServerAddress;
import app.registry.DeviceInfo2;
import app.registry.ReporterFactory;
import app.request.RequestFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One named event stream: each event (its id and parameters, with the registered device info) is posted as JSON
 * to the backend path "events/&lt;stream&gt;" through the app's request code.
 */
public class ReportSink {
    private static final String TAG = "ReportSink";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** The request code's method number for POST (see OkHttpRequest.execute). */
    private static final int METHOD_POST = 17;

    public final String name;

    public ReportSink(String name) {
        this.name = name;
    }

    /** Sends one event; dropped (and logged) while no application has been registered. */
    public void report(int eventId, Bundle params) {
        Context context = ReporterFactory.getContext();
        if (context == null) {
            Log.w(TAG, "no application registered, event " + eventId + " dropped");
            return;
        }
        try {
            Task task = RequestFactory.create(context);
            task.getRequest()
                    .setTitle(ServerAddress.resolve(name.isEmpty() ? "events" : "events/" + name))
                    .setRequest(RequestBody.create(toJson(eventId, params).toString(), JSON))
                    .setRetryCount(METHOD_POST)
                    .build()
                    .execute();
        } catch (ClassNotFoundException | JSONException | RuntimeException e) {
            Log.w(TAG, "event " + eventId + " not sent", e);
        }
    }

    /** The same as {@link #report}: the callers name it both ways. */
    public void send(int eventId, Bundle params) {
        report(eventId, params);
    }

    public JSONObject toJson(int eventId, Bundle params) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("stream", name);
        json.put("event", eventId);
        json.put("time", System.currentTimeMillis());
        JSONObject values = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                values.put(key, value == null ? JSONObject.NULL : String.valueOf(value));
            }
        }
        json.put("params", values);
        DeviceInfo2 info = ReporterFactory.getDeviceInfo();
        if (info != null) {
            json.put("deviceId", info.getDeviceId());
            json.put("channel", info.getChannel());
            json.put("versionCode", info.getVersionCode());
            json.put("model", info.getModel());
        }
        return json;
    }
}
