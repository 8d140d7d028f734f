/*
 * Wraps a DrmManagerClient convert session. open creates the client and a session for one MIME
 * type, and convert then passes byte buffers through that session using the stored session id.
 */
package app.analytics.events;

import android.content.Context;
import android.drm.DrmConvertedStatus;
import android.drm.DrmManagerClient;

import app.codec.StringDecoder;

public class DrmSession {
    public DrmManagerClient drmClient;
    public int sessionId;

    public DrmSession(DrmManagerClient drmClient, int sessionId) {
        this.drmClient = drmClient;
        this.sessionId = sessionId;
    }

    /**
     * Returns null rather than throwing when the context is null, when the MIME type is null or
     * empty, when the client throws IllegalArgumentException or IllegalStateException, or when the
     * session id is negative.
     */
    public static DrmSession open(Context context, String mimeType) {
        int mSessionId = -1;
        DrmManagerClient client = null;
        if (!(context == null || mimeType == null || mimeType.equals(""))) {
            try {
                client = new DrmManagerClient(context);
                mSessionId = client.openConvertSession(mimeType);
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            }
        }
        if (client == null || mSessionId < 0) {
            return null;
        }
        return new DrmSession(client, mSessionId);
    }

    public byte[] convert(byte[] data, int dataSize) {
        if (data == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        DrmConvertedStatus cStat = null;
        byte[] convertedData = null;
        try {
            // When only the first dataSize bytes are valid, they are copied into an exact-size
            // array because convertData takes the whole array. A dataSize larger than data.length
            // makes arraycopy throw an index exception, which the catch clauses here do not
            // handle.
            if (dataSize != data.length) {
                byte[] newData = new byte[dataSize];
                System.arraycopy(data, 0, newData, 0, dataSize);
                cStat = this.drmClient.convertData(this.sessionId, newData);
            } else {
                cStat = this.drmClient.convertData(this.sessionId, data);
            }
            // Converted bytes are kept only when statusCode is 1 and the data is non-null. Any
            // other status, or a caught client exception, returns null.
            if (!(cStat == null || cStat.statusCode != 1 || cStat.convertedData == null)) {
                convertedData = cStat.convertedData;
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
        }
        return convertedData;
    }
}
