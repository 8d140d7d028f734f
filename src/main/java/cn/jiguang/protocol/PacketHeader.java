/*
 * Parses raw header bytes into public fields in a fixed order: a 2-byte length, then version,
 * command and algorithm bytes, one skipped byte, a skipped int, a short sequence id, an int
 * session id only when isEncrypted is true, and an 8-byte device id. Without the session id that
 * is 2+1+1+1+1+4+2+8 = 20 bytes, the size PacketReceiver.decode passes in, and with it the header
 * is 24 bytes.
 */
package cn.jiguang.protocol;

import java.nio.ByteBuffer;

import app.codec.StringDecoder;

public class PacketHeader {
    public boolean isEncrypted = false;

    public int totalLength;
    public int version;
    public int command;
    public long sequenceId;
    public long deviceId;
    public int sessionId;
    public byte algorithm;

    public PacketHeader(boolean isEncrypted, final byte[] headerBytes) {
        try {
            this.isEncrypted = isEncrypted;
            ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
            // [Header]
            totalLength = buffer.getShort();
            // Clears the flag bit set by encryptPacket: 0x812C reads as a negative short, and
            // masking it yields 300.
            totalLength = totalLength & 0x7FFF;
            version = buffer.get();
            command = buffer.get();
            algorithm = buffer.get();
            buffer.get();
            buffer.getInt();
            sequenceId = buffer.getShort();
            if (isEncrypted) {
                sessionId = buffer.getInt();
            }
            deviceId = buffer.getLong();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public String toString() {
        // [Header]
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + totalLength
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + version
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + command
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + sequenceId
                + (isEncrypted ? (StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId) : "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId;
    }
}
