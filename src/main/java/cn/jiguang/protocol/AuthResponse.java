/*
 * Decodes a reply body in which a signed short result code comes first and picks the fields that
 * follow. For code 0 it reads an int id, a short interval, a length-prefixed token, an int flag
 * and then a trailing status byte. For 1012 it reads one string and passes it to
 * HostConfig.saveRemoteConfig. A failed read in either branch replaces the code with 10000, so
 * callers check code before trusting the public fields.
 */
package cn.jiguang.protocol;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.config3.HostConfig;

import java.nio.ByteBuffer;

import app.codec.StringDecoder;

public class AuthResponse {
    public final PacketHeader header;
    public int code;
    public ByteBuffer body;

    public int remoteId;
    public String token;
    public int flag;
    public int interval;
    public String tag;
    public int status;

    /**
     * A null buffer only logs a warning, so code stays 0 and status stays 0, because status is set
     * to -1 only inside parseBody.
     */
    public AuthResponse(PacketHeader header, ByteBuffer buffer) {
        this.header = header;
        if (buffer != null) {
            this.body = buffer;
            parseBody();
        } else {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void parseBody() {
        try {
            // Fewer than two remaining bytes throws here, and 10000 then marks the code as
            // unreadable.
            code = body.getShort();
        } catch (Throwable e) {
            code = 10000;
        }
        // Negative codes, such as bytes 0xFF 0xFF read as -1, are not logged and match no case, so
        // no fields are read for them.
        if (code > 0) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
        }
        ByteBuffer buffer = body;
        // -1 marks a status that was never read, and it keeps that value for every code but 0.
        status = -1;
        switch (code) {
            case 0:
                try {
                    remoteId = buffer.getInt();
                    interval = buffer.getShort();
                    token = PacketBuilder.readString(buffer);
                    flag = buffer.getInt();
                } catch (Throwable e) {
                    code = 10000;
                }
                // The status byte has its own try, so a missing trailing byte only logs, leaves
                // status at -1 and does not touch code.
                try {
                    status = buffer.get();
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
                } catch (Throwable e) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                }
                break;
            case 1012: {
                try {
                    tag = PacketBuilder.readString(buffer);
                } catch (Throwable e) {
                    code = 10000;
                }
                // This runs even after a failed read, and tag is then still null.
                HostConfig.saveRemoteConfig(JCoreManager.getAppContext(null), tag);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + remoteId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + interval
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + token
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + flag
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + status
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + tag;
    }
}
