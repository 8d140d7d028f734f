/*
 * A token message holding a kind byte, a token string and an optional signature, carried as tags
 * 0, 1 and 2.
 */
package app.cache3;

public final class TokenMessage extends ProtoMessage implements Cloneable {

    public byte kind = 0;
    public String token = "";
    public byte[] signature = null;

    public TokenMessage() {
    }

    public TokenMessage(byte kind, String token, byte[] signature) {
        this.kind = kind;
        this.token = token;
        this.signature = signature;
    }

    @Override
    public final void writeTo(TlvWriter writer) {
        writer.writeByte(this.kind, 0);
        writer.writeString(this.token, 1);
        // A null signature leaves tag 2 out of the output, while kind and token are always
        // written.
        if (this.signature != null) {
            writer.writeBytes(this.signature, 2);
        }
    }

    @Override
    public final void mergeFrom(ByteReader reader) {
        this.kind = reader.readByte(this.kind, 0, true);
        this.token = reader.readString(1, true);
        // The shared sample array is created once on first read. The signature itself comes from
        // readBytes with the flag false, while tags 0 and 1 pass true.
        if (__cache_signature == null) {
            __cache_signature = (new byte[1]);
            __cache_signature[0] = 0;
        }
        this.signature = reader.readBytes(2, false);
    }

    @Override
    public final void appendTo(StringBuilder builder, int indent) {
    }

    public static byte[] __cache_signature = null;

}
