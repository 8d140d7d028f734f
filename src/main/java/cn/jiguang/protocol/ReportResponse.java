/*
 * Decodes a reply body the same way as AuthResponse: a signed short result code decides which
 * length-prefixed fields follow. Code 0 yields a long uid, a token and an app key. Code 1012
 * yields one string that is also passed to HostConfig.saveRemoteConfig, and code 1007 yields one
 * extra string. A failed read inside a branch changes the code to 10000, and a null buffer leaves
 * every field at its default, including code 0.
 */
package cn.jiguang.protocol;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.config3.HostConfig;

import java.nio.ByteBuffer;

import app.codec.StringDecoder;

public class ReportResponse {
    public final PacketHeader header;
    public int code;
    public ByteBuffer body;

    public long uid;
    public String token;
    public String appKey;
    public String packageName;
    public String alias;
    public String extra;

    public ReportResponse(PacketHeader header, ByteBuffer buffer) {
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
            // Fewer than two remaining bytes makes 10000 the code.
            code = body.getShort();
        } catch (Throwable e) {
            code = 10000;
        }
        // Negative codes are neither logged nor matched by any case, so only the code is set for
        // them.
        if (code > 0) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
        }
        ByteBuffer buffer = body;
        switch (code) {
            case 0: {
                try {
                    uid = buffer.getLong();
                    token = PacketBuilder.readString(buffer);
                    appKey = PacketBuilder.readString(buffer);
                } catch (Throwable e) {
                    code = 10000;
                }
                break;
            }
            case 1012: {
                try {
                    alias = PacketBuilder.readString(buffer);
                } catch (Throwable e) {
                    code = 10000;
                }
                // The save runs even when the read above failed, in which case alias is still
                // null.
                HostConfig.saveRemoteConfig(JCoreManager.getAppContext(null), alias);
                break;
            }
            case 1007: {
                try {
                    extra = PacketBuilder.readString(buffer);
                } catch (Throwable e) {
                    code = 10000;
                }
                break;
            }
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + uid
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + token
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + alias;
    }
}
