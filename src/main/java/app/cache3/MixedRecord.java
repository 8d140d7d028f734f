/*
 * Message with eight numbered fields that is read from a ByteReader and written to a TlvWriter
 * under the same tags 0 to 7. seq, kind and flag are always written. The three strings, suffix and
 * the attribute map are written only when they are non-null.
 */
package app.cache3;

import java.util.HashMap;
import java.util.Map;

public final class MixedRecord extends ProtoMessage {

	// tag - 0
	public long seq;

	// tag - 1
	public byte kind;

	// tag - 2
	public String label;

	// tag - 3
	public String detail;

	// tag - 4
	public String extra;

	// tag - 5
	public Map<String, String> attributes;

	// tag - 6
	public String suffix;

	// tag - 7
	public boolean flag;

	/**
	 * Map passed to reader.readMap when tag 5 is read; it is filled once in the static block.
	 */
	public static Map<String, String> defaultMap;

	static {
		defaultMap = new HashMap<String, String>();
		defaultMap.put("", "");
	}

	public MixedRecord() {
		seq = 0;
		kind = 0;
		label = "";
		detail = "";
		extra = "";

		// Left null, so writeTo skips tag 5 until attributes is assigned.
		attributes = null;

		suffix = "";
		flag = true;
	}

	@Override
	public void mergeFrom(ByteReader reader) {
		// Only tags 0 and 1 are read as required; the rest are optional.
		final boolean required = true, optional = false;

		seq = reader.readLong(this.seq, 0, required);
		kind = reader.readByte(this.kind, 1, required);
		label = reader.readString(2, optional);
		detail = reader.readString(3, optional);
		extra = reader.readString(4, optional);
		attributes = (Map<String, String>) reader.readMap(MixedRecord.defaultMap, 5, optional);
		suffix = reader.readString(6, optional);
		flag = reader.readBoolean(7, optional);
	}

	@Override
	public void writeTo(TlvWriter writer) {
		// With the default values, writeLong narrows seq 0 down to writeByte, giving the single
		// header byte 0x0C; kind 0 at tag 1 gives 0x1C.
		writer.writeLong(seq, 0);
		writer.writeByte(kind, 1);

		if (label != null)
			writer.writeString(label, 2);

		if (detail != null)
			writer.writeString(detail, 3);

		if (extra != null)
			writer.writeString(extra, 4);

		if (attributes != null)
			writer.writeMap(attributes, 5);

		if (suffix != null)
			writer.writeString(suffix, 6);

		// Flag true becomes writeByte(1, 7): header 0x70, then 0x01.
		writer.writeBoolean(flag, 7);
	}

	@Override
	public void appendTo(StringBuilder s, int spaces) {
	}
}
