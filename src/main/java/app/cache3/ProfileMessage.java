/*
 * Holds a profile record of ten fields (numbers, two strings, a byte payload and two string maps)
 * that writeTo and mergeFrom carry under tags 1 through 10 in the same order. mergeFrom reads
 * every tag with the flag true and lazily builds static sample values that all instances share. It
 * logs any failure and rethrows it as a RuntimeException. appendTo prints the same ten fields
 * through a FieldPrinter, and clone delegates to the superclass.
 */
package app.cache3;

import app.codec.StringDecoder;
import java.util.HashMap;
import java.util.Map;

public final class ProfileMessage extends ProtoMessage {

    public short code = 0;
    public byte flags = 0;
    public int count = 0;
    public int version = 0;

    public String title = null;

    public String text = null;

    public byte[] payload = null;

    public int level = 0;

    public Map<String, String> headers = null;

    public Map<String, String> params = null;

    public ProfileMessage() {
    }

    @Override
    public final boolean equals(Object obj) {
        // The cast throws ClassCastException when obj is not a ProfileMessage, and a null obj
        // causes a NullPointerException at the first field access.
        ProfileMessage other = (ProfileMessage)obj;
        return FieldCompare.equalsValue(1, other.code) && FieldCompare.equalsValue(1, other.flags) && FieldCompare.equalsValue(1, other.count) && FieldCompare.equalsValue(1, other.version) && FieldCompare.equalsObject(1, other.title) && FieldCompare.equalsObject(1, other.text) && FieldCompare.equalsObject(1, other.payload) && FieldCompare.equalsValue(1, other.level) && FieldCompare.equalsObject(1, other.headers) && FieldCompare.equalsObject(1, other.params);
    }

    @Override
    public final Object clone() {
        Object cloned = null;
        try {
            cloned = super.clone();
        }
        catch (CloneNotSupportedException e) {
            // When the superclass refuses to clone, the result is null if assertions are disabled
            // for this class, and an AssertionError otherwise.
            if (assertionsDisabled) {
                return null;
            }
            throw new AssertionError();
        }
        return cloned;
    }

    @Override
    public final void writeTo(TlvWriter writer) {
        // Every field is written without a null check, null references included, unlike the
        // sibling messages that skip null fields. The tag order matches mergeFrom.
        writer.writeShort(this.code, 1);
        writer.writeByte(this.flags, 2);
        writer.writeInt(this.count, 3);
        writer.writeInt(this.version, 4);
        writer.writeString(this.title, 5);
        writer.writeString(this.text, 6);
        writer.writeBytes(this.payload, 7);
        writer.writeInt(this.level, 8);
        writer.writeMap(this.headers, 9);
        writer.writeMap(this.params, 10);
    }

    @Override
    public final void mergeFrom(ByteReader reader) {
        try {
            // Each primitive passes its current value along with its tag, and all ten reads pass
            // true as the last argument.
            this.code = reader.readShort(this.code, 1, true);
            this.flags = reader.readByte(this.flags, 2, true);
            this.count = reader.readInt(this.count, 3, true);
            this.version = reader.readInt(this.version, 4, true);
            this.title = reader.readString(5, true);
            this.text = reader.readString(6, true);
            // The static sample arrays and maps are created on first use and then shared by every
            // instance.
            if (__cache_payload == null) {
                __cache_payload = (new byte[1]);
                __cache_payload[0] = 0;
            }
            this.payload = reader.readBytes(7, true);
            this.level = reader.readInt(this.level, 8, true);
            if (__cache_map == null) {
                __cache_map = new HashMap<String, String>();
                __cache_map.put("", "");
            }
            // Both maps, under tags 9 and 10, are read with the same shared one-entry map, and the
            // casts to Map<String, String> are unchecked.
            this.headers = (Map<String, String>) reader.read(__cache_map, 9, true);
            if (__cache_map == null) {
                __cache_map = new HashMap<String, String>();
                __cache_map.put("", "");
            }
            this.params = (Map<String, String>) reader.read(__cache_map, 10, true);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(BytesFormatter.format(this.payload)).toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Computed once at class load from this class's assertion status, and consulted by clone when
     * cloning fails.
     */
    public static boolean assertionsDisabled = (ProfileMessage.class.desiredAssertionStatus() == false);

    @Override
    public final void appendTo(StringBuilder builder, int indent) {
        // Prints the fields in tag order, each with a label produced by StringDecoder.decode.
        FieldPrinter printer = new FieldPrinter(builder, indent);
        printer.printShort(this.code, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printByte(this.flags, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printInt(this.count, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printInt(this.version, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printString(this.title, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printString(this.text, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printBytes(this.payload, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printInt(this.level, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printMap(this.headers, StringDecoder.decode(new byte[]{}, new byte[]{}));
        printer.printMap(this.params, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Initialized lazily by mergeFrom and shared by all ProfileMessage instances. The single map
     * serves both the headers and params reads.
     */
    public static byte[] __cache_payload = null;
    public static Map<String, String> __cache_map = null;

}
