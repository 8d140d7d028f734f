/*
 * A settings record of 12 tagged fields, 0 to 11, with copying, comparison, binary reading and
 * writing, and indented text output. The three flags at tags 0 to 2 are read as required; the rest
 * are optional, and null reference fields are left out on write. equals compares all twelve
 * fields, while hashCode returns 0 for every instance.
 */
package app.cache3;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public final class SettingsMessage extends ProtoMessage
        implements Cloneable {
    /**
     * True when assertions are off for this class, so clone raises its AssertionError only with
     * assertions on.
     */
    public static boolean assertionsDisabled = !SettingsMessage.class.desiredAssertionStatus();
    public boolean includeFirst, includeSecond, includeThird;
    public String label, text;
    public PairMessage payload;
    public Map<String, String> attributes;
    public long timestamp;
    public String tag, hash;
    public int count, level;
    public static PairMessage defaultInstance = new PairMessage();
    public static Map<String, String> defaultMap;

    /**
     * Fresh messages have all three flags true, empty strings, zero numbers and null payload and
     * attributes, so writeTo emits every tag except 5 and 6.
     */
    public SettingsMessage() {
        includeFirst = true;

        includeSecond = true;

        includeThird = true;

        label = "";

        text = "";

        this.payload = null;

        this.attributes = null;
        timestamp = 0;

        tag = "";

        hash = "";
        count = 0;
        level = 0;
    }

    static {
        defaultMap = new HashMap<>();
        defaultMap.put("", "");
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares payload and attributes with
            // this message; because the class is Cloneable the catch branch does not run, and if
            // it did with assertions off the method would return null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!assertionsDisabled) {
                throw new AssertionError();
            }
        }
        return o;
    }

    @Override
    public final boolean equals(Object other) {
        // Null gives false; otherwise fields are compared in declaration order and the && chain
        // stops at the first mismatch.
        if (other == null) {
            return false;
        }
        SettingsMessage that = (SettingsMessage) other;
        return (EqualityUtil.equalBool(this.includeFirst, that.includeFirst)) && (EqualityUtil.equalBool(this.includeSecond, that.includeSecond)) && (EqualityUtil.equalBool(this.includeThird, that.includeThird)) && (EqualityUtil.equalObject(this.label, that.label)) && (EqualityUtil.equalObject(this.text, that.text)) && (EqualityUtil.equalObject(this.payload, that.payload)) && (EqualityUtil.equalObject(this.attributes, that.attributes)) && (EqualityUtil.equalLong(this.timestamp, that.timestamp)) && (EqualityUtil.equalObject(this.tag, that.tag)) && (EqualityUtil.equalObject(this.hash, that.hash)) && (EqualityUtil.equalInt(this.count, that.count)) && (EqualityUtil.equalInt(this.level, that.level));
    }

    @Override
    public final int hashCode() {
        Exception e;
        int i=0;
        try {
            // The exception is created and caught here just so its stack trace is printed; the
            // method then returns the untouched 0, which keeps equal messages at equal hash codes.
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e1) {
            e = e1;
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public final void mergeFrom(ByteReader bytereader) {
        // Tags follow declaration order, with flags 0 to 2 required and label 3 through level 11
        // optional; numeric reads pass the current field value in.
        includeFirst = bytereader.readBoolean(0, true);
        includeSecond = bytereader.readBoolean(1, true);
        includeThird = bytereader.readBoolean(2, true);
        label = bytereader.readString(3, false);
        text = bytereader.readString(4, false);
        payload = (PairMessage) bytereader.readMessage(defaultInstance, 5, false);
        attributes = (Map<String, String>) bytereader.readContainer(defaultMap, 6, false);
        timestamp = bytereader.readLong(timestamp, 7, false);
        tag = bytereader.readString(8, false);
        hash = bytereader.readString(9, false);
        count = bytereader.readInt(count, 10, false);
        level = bytereader.readInt(level, 11, false);
    }

    @Override
    public final void writeTo(TlvWriter tlvwriter) {
        // Booleans, timestamp, count and level have no null state and are always written; strings,
        // payload and attributes are written only when non-null.
        tlvwriter.writeBoolean(includeFirst, 0);
        tlvwriter.writeBoolean(includeSecond, 1);
        tlvwriter.writeBoolean(includeThird, 2);
        if (label != null) {
            tlvwriter.writeString(label, 3);
        }
        if (text != null) {
            tlvwriter.writeString(text, 4);
        }
        if (payload != null) {
            tlvwriter.writeStruct(payload, 5);
        }
        if (attributes != null) {
            tlvwriter.writeMap(attributes, 6);
        }
        tlvwriter.writeLong(timestamp, 7);
        if (tag != null) {
            tlvwriter.writeString(tag, 8);
        }
        if (hash != null) {
            tlvwriter.writeString(hash, 9);
        }
        tlvwriter.writeInt(count, 10);
        tlvwriter.writeInt(level, 11);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilders, int i) {
        // Wraps the caller's builder at indent i and appends the twelve fields in tag order, each
        // paired with a string from StringDecoder.
        FieldFormatter stringbuilder = new FieldFormatter(stringbuilders, i);
        stringbuilder.appendBoolean(includeFirst, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendBoolean(includeSecond, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendBoolean(includeThird, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendString(label, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendString(text, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendMessage(payload, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendMap(attributes, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendLong(timestamp, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendString(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendString(hash, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendInt(count, StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringbuilder.appendInt(level, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
