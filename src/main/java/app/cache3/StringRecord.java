/*
 * Record of five strings that are read from and written to tags 0 to 4 in the same order. All five
 * start out as empty strings.
 */
package app.cache3;

public final class StringRecord extends ProtoMessage implements Cloneable {

	public String primary = "", secondary = "", tertiary = "", quaternary = "", quinary = "";

	public StringRecord() {
		// the no-args constuctor (defaults in the "instance-properties" are handled
		// already
	}

	@Override
	public void mergeFrom(ByteReader _reader) {
		// Tag 0 is read as required; tags 1 to 4 are optional.
		primary = _reader.readString(0, true);
		secondary = _reader.readString(1, false);
		tertiary = _reader.readString(2, false);
		quaternary = _reader.readString(3, false);
		quinary = _reader.readString(4, false);
	}

	@Override
	public void writeTo(final TlvWriter writer) {
		// primary is written unconditionally, so it must be non-null. Each of the other strings is
		// skipped when it is null.
		writer.writeString(primary, 0);
		if (secondary != null)
			writer.writeString(secondary, 1);
		if (tertiary != null)
			writer.writeString(tertiary, 2);
		if (quaternary != null)
			writer.writeString(quaternary, 3);
		if (quinary != null)
			writer.writeString(quinary, 4);
	}

	@Override
	public void appendTo(StringBuilder arg0, int arg1) {

	}
}
