/*
 * Base for payloads whose content subclasses build into a FlatBufferBuilder. toBytes runs
 * fillBuilder on a fresh builder and copies only the finished region of its buffer. Those bytes
 * are XOR-masked with key 127 unless isCompressed returns true.
 */
package app.report;

import com.google.flatbuffers.FlatBufferBuilder;

import hs.ss_y.xor.XorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class FlatPayload extends Payload {
    public abstract void fillBuilder(FlatBufferBuilder builder);

    @Override
    public final byte[] toBytes() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        this.fillBuilder(builder);
        // A FlatBufferBuilder fills its buffer from the end toward the start. The data therefore
        // begins at position and spans offset() bytes, for example 924 and 100 in a 1024-byte
        // buffer.
        ByteBuffer buffer = builder.dataBuffer();
        int offset = buffer.position();
        byte[] data = buffer.array();
        int length = builder.offset();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Written as is when isCompressed() holds, otherwise through the XOR stream with key 127
        FilterOutputStream writer = this.isCompressed()
                ? new FilterOutputStream(outputStream)
                : new XorOutputStream(outputStream, (byte) 127);
        try {
            writer.write(data, offset, length);
            writer.flush();
            return outputStream.toByteArray();
        } catch (IOException ignored) {
            // A failed write yields null instead of an array, so callers must handle null.
            return null;
        } finally {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean isCompressed() {
        // Subclasses take the XOR path unless they override this.
        return false;
    }
}
