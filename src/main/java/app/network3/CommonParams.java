/*
 * Builds the common request parameters as a new JSONObject on each call, filled by
 * DeviceInfo2.instance; ApiClient uses INSTANCE as its default supplier.
 */
package app.network3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonParams extends Lambda<JSONObject> implements Function0<JSONObject> {

    public static final CommonParams INSTANCE = new CommonParams();

    public CommonParams() {
        super(0);
    }

    @Override
    public final JSONObject invoke() {
        JSONObject json = new JSONObject();
        try {
            DeviceInfo2.instance.populate(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
