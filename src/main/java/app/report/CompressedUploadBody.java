/*
 * Request body for uploading L events. The constructor packs the events together with app and
 * device fields into JSON, compresses it with raw Deflate and XOR-masks it, and keeps the result.
 * writeBody sends those stored bytes, and getContentLength reports their length. getUrl builds the
 * target from the device id plus the key. Because the work happens at construction, later changes
 * to the fields do not alter the body.
 */
package app.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import j.g.z.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import app.core.SdkFacade;
import app.device.DeviceIdCache;
import app.dispatch2.SessionIds;
import device.DeviceUtils;
import net.BodyRequest;
import hs.ss_y.xor.XorOutputStream;
import app.registry.DeviceInfo2;

public class CompressedUploadBody extends BodyRequest {
    public String key;
    public byte[] compressed = new byte[0];
    public DeviceInfo2 deviceInfo;
    public int sequence;
    public String sessionId;

    public CompressedUploadBody(List<L> events, String key, String sessionId, int sequence, DeviceInfo2 deviceInfo) {
        // If compress throws IOException, compressed keeps its empty initial array, so the content
        // length is 0 and an empty body is written.
        try {
            this.key = key;
            this.deviceInfo = deviceInfo;
            this.sequence = sequence;
            this.sessionId = sessionId;
            // This runs last because compress reads key, sessionId and sequence, which must
            // already be set.
            this.compressed = this.compress(events);
        } catch (IOException ignored) {
        }
    }

    @Override
    public String getEncoding() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public long getContentLength() {
        return this.compressed.length;
    }

    @Override
    public String getUrl() {
        // Without a device id the URL is empty, and nothing is built from the key alone.
        if (this.deviceInfo == null || TextUtils.isEmpty(this.deviceInfo.getDeviceId())) {
            return "";
        }
        // A device id d becomes appendSuffix(d) followed by key, and the result is then passed to
        // DeviceUtils.buildUrl with the app context.
        String url = this.appendSuffix(this.deviceInfo.getDeviceId()) + this.key;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Context context = SdkFacade.getContext2();
        return DeviceUtils.buildUrl(context, url);
    }

    // Builds the JSON body, deflates it and masks it through the XOR stream
    public final byte[] compress(List<L> events) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Level 9 is maximum compression, and nowrap true produces raw Deflate data with no zlib
        // header or checksum.
        Deflater deflater = new Deflater(9, true);
        // The XOR stream sits beneath the deflater, so the compressed bytes are masked, not the
        // JSON text.
        DeflaterOutputStream writer = new DeflaterOutputStream(new XorOutputStream(output, (byte) 127), deflater);
        // The key chooses between two JSON layouts: this branch carries build and hardware fields,
        // while the other carries channel, device id, session id and sequence.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.key)) {
            JSONObject json = new JSONObject();

            // A JSONException stops filling at the failing put, but the partly filled object is
            // still compressed and written.
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkFacade.getDeviceToken());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkFacade.getContext2().getPackageName());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkFacade.getBuildNumber());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkFacade.getAppName());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkFacade.getAppId2());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                JSONArray array = new JSONArray();

                for (int i = 0; i < events.size(); ++i) {
                    L event = events.get(i);
                    // Each event contributes its getD() value as one array element, in list order.
                    array.put(event.getD());
                }

                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
            } catch (JSONException ignored) {
            }

            // getBytes uses the platform default charset, which is UTF-8 on Android.
            writer.write(json.toString().getBytes());
            writer.flush();
            // finish emits the remaining deflate data. The supplied Deflater is not ended by the
            // stream itself, so end is called here to release it.
            writer.finish();
            deflater.end();
        } else {
            JSONObject json = new JSONObject();

            try {
                String token = SdkFacade.getDeviceToken();
                String channel = SdkFacade.getChannel();
                String deviceId = DeviceIdCache.getDeviceId();
                String packageName = SdkFacade.getContext2().getPackageName();
                int buildNumber = SdkFacade.getBuildNumber();
                int versionInt = SessionIds.getVersionInt(SdkFacade.getContext2());
                // The value sent is one past the stored sequence, for example 4 becomes 5.
                int nextSequence = this.sequence + 1;
                String fixedValue = StringDecoder.decode(new byte[]{}, new byte[]{});
                String appId = SdkFacade.getAppId2();
                json.put(StringDecoder.decode(new byte[]{41, -21, 35, -30, 36, -13, 21, -18, 46}, new byte[]{}), token);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sessionId);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildNumber);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionInt);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nextSequence);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fixedValue);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
                JSONArray array = new JSONArray();

                for (int i = 0; i < events.size(); ++i) {
                    L event = events.get(i);
                    array.put(event.getD());
                }

                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
            } catch (JSONException ignored) {
            }

            writer.write(json.toString().getBytes());
            writer.flush();
            writer.finish();
            deflater.end();
        }

        return output.toByteArray();
    }

    @Override
    public void writeBody(BufferedSink sink) throws IOException {
        // The same stored bytes are written on every call, so the body can be resent.
        sink.write(this.compressed);
        sink.flush();
    }

    // Appends the suffix unless the value already ends with it
    public final String appendSuffix(String value) {
        if (value.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return value;
        }
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        return (new StringBuffer()).append(value).append(suffix).toString();
    }
}
