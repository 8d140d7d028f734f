/*
 * A mutable byte buffer that request encoding reshapes in place. Each transform replaces data with
 * freshly written bytes and returns this, so steps chain, as in deflate().withLengthPrefix().
 * Errors go to logError, which does nothing, so a failed step still stores whatever was written so
 * far.
 */
package app.network3;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import common.util.io.stream.StreamCloser;

public class Payload {
    public byte[] data;

    public Payload(byte[] data) {
        this.data = data;
    }

    public static void logError(Throwable e) {
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Output layout: prefix byte, 4-byte big-endian length, 4-byte CRC32 of the XORed bytes, then
     * the XORed bytes; a 3-byte input becomes 12 bytes. The XOR rewrites the array given to the
     * constructor, and only the key's low 8 bits have effect.
     */
    public Payload wrapWithChecksum(int prefixByte, int xorKey) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Write prefix byte
            dos.write(prefixByte);

            // Write data length (4 bytes)
            int len = data.length;
            dos.writeInt(len);

            // XOR data with key
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (data[i] ^ xorKey);
            }

            // Calculate CRC32 checksum
            CRC32 crc32 = new CRC32();
            crc32.update(data);
            // Narrowing to int keeps all 32 CRC bits, which writeInt then emits big-endian.
            int checksum = (int) crc32.getValue();

            // Write checksum
            dos.writeInt(checksum);

            // Write XOR'd data
            dos.write(data);
            dos.flush();
        } catch (Exception e) {
            logError(e);
        } finally {
            StreamCloser.closeQuietly(bos);
            StreamCloser.closeQuietly(dos);
        }
        // ByteArrayOutputStream keeps its bytes after close, so reading them here after the
        // finally block is valid.
        data = bos.toByteArray();
        return this;
    }

    public Payload deflate() {
        // The nowrap flag produces raw deflate data without the zlib header and checksum trailer.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(bos, deflater);
        try {
            dos.write(data);
        } catch (Exception e) {
            logError(e);
        }
        try {
            // finish pushes out the remaining compressed bytes; end releases the deflater's native
            // memory.
            dos.finish();
            dos.flush();
        } catch (IOException e) {
            logError(e);
        } finally {
            StreamCloser.closeQuietly(dos);
            StreamCloser.closeQuietly(bos);
            deflater.end();
        }
        data = bos.toByteArray();
        return this;
    }

    public Payload withLengthPrefix() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Write data length as 2-byte value
            dos.writeShort(data.length & 0xFFFF);

            // Write the data
            dos.write(data);
            dos.flush();
        } catch (Exception e) {
            logError(e);
        } finally {
            StreamCloser.closeQuietly(bos);
            StreamCloser.closeQuietly(dos);
        }
        data = bos.toByteArray();
        return this;
    }
}
