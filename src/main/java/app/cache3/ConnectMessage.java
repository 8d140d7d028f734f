/*
 * Carries connection settings as tag-numbered fields 0 through 7; writeTo and mergeFrom must keep
 * the same tag for each field so that a written message reads back into the same fields.
 */
package app.cache3;

import java.util.HashMap;
import java.util.Map;

public final class ConnectMessage extends ProtoMessage {

    public byte mode = 0;
    public int retries = 0;
    public byte[] data = null;
    public String host = "";
    public long deadline = 0L;
    public String user = "";
    public String token = "";
    public Map<String, String> options = null;

    public ConnectMessage() {
    }

    @Override
    public final void mergeFrom(ByteReader reader) {
        // Only tags 0 and 1 pass true as the last argument. The primitive fields also hand the
        // reader their current value.
        this.mode = reader.readByte(this.mode, 0, true);
        this.retries = reader.readInt(this.retries, 1, true);
        this.data = reader.readBytes(2, false);
        this.host = reader.readString(3, false);
        this.deadline = reader.readLong(this.deadline, 4, false);
        this.user = reader.readString(5, false);
        this.token = reader.readString(6, false);
        this.options = (Map<String, String>) reader.read(ConnectMessage.__cache_options, 7, false);
    }

    @Override
    public final void writeTo(TlvWriter writer) {
        writer.writeByte(this.mode, 0);
        writer.writeInt(this.retries, 1);
        // A null reference field leaves its tag out of the output, while mode, retries and
        // deadline are always written.
        if (this.data != null) {
            writer.writeBytes(this.data, 2);
        }
        if (this.host != null) {
            writer.writeString(this.host, 3);
        }
        writer.writeLong(this.deadline, 4);
        if (this.user != null) {
            writer.writeString(this.user, 5);
        }
        if (this.token != null) {
            writer.writeString(this.token, 6);
        }
        if (this.options != null) {
            writer.writeMap(this.options, 7);
        }
    }

    static {
        // Runs once at class load, so __cache_options is already set before any mergeFrom reads
        // tag 7 with it.
        ConnectMessage.__cache_data = new byte[1];
        ConnectMessage.__cache_data[0] = 0;
        ConnectMessage.__cache_options = new HashMap<String, String>();
        ConnectMessage.__cache_options.put("", "");
    }

    public static byte[] __cache_data;
    public static Map<String, String> __cache_options;

}
