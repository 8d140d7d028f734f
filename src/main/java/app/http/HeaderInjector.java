/*
 * Copies every entry of the device identity map onto a request builder as headers.
 */
package app.http;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;

import app.core.DeviceIdentity;

public class HeaderInjector {

    public static void addHeaders(Context context, Request.Builder builder) {
        Map<String, String> map = DeviceIdentity.collectIdentityMap(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // addHeader appends rather than replaces, so any header of the same name already on
            // the builder is kept alongside.
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }
}
