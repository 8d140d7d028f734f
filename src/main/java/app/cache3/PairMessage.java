/*
 * A key/value pair of strings written and read as tags 0 and 1, with both reads passing true;
 * appendTo adds nothing to the builder.
 */
package app.cache3;

public final class PairMessage extends ProtoMessage implements Cloneable {

    public String key = "";
    public String value = "";

    public PairMessage() {
    }

    @Override
    public final void mergeFrom(ByteReader reader) {
        this.key = reader.readString(0, true);
        this.value = reader.readString(1, true);
    }

    @Override
    public final void writeTo(TlvWriter writer) {
        writer.writeString(this.key, 0);
        writer.writeString(this.value, 1);
    }

    @Override
    public final void appendTo(StringBuilder builder, int indent) {
    }

}
