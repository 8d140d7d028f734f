/*
 * Builds outgoing packet byte arrays and keeps one random session id for the process. The
 * header-style builders first write a 2-byte zero placeholder, then the version and command bytes,
 * then the header and body fields. They finish by patching the total size into offset 0 with
 * setShort, so that patch must stay the last write. Only buildSendPacket passes its result through
 * encryptPacket, which keeps the first 24 bytes in clear, encrypts the rest with the text from
 * getDeviceIdText and marks the header. readString reads the length-prefixed strings the response
 * classes parse, and the tag builders emit a single JSON string with no header.
 */
package cn.jiguang.protocol;

import android.content.Context;

import cn.jiguang.deviceid.CipherEngine;
import cn.jiguang.deviceid.CryptoUtils;
import cn.jiguang.data.ByteWriter;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.report6.ReportHelper;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class PacketBuilder {

    /**
     * Created on the first getSessionId call and reused after that; it supplies the register
     * sequence field and the fallback key text.
     */
    public static Integer sessionId;

    public static int getSessionId() {
        if (sessionId != null) {
            return sessionId;
        }
        sessionId = Math.abs(new SecureRandom().nextInt());
        return sessionId;
    }

    /**
     * Uses a positive value from ReportHelper.getUpdateTime and otherwise falls back to the
     * session id. The result is the cipher key text for both encryptPacket and
     * PacketReceiver.decode, and the AES path also takes its first 16 characters, so a shorter
     * text fails there.
     */
    public static String getDeviceIdText(Context context) {
        long deviceId = ReportHelper.getUpdateTime(context);
        if (deviceId > 0) {
            return CryptoUtils.encodeTimestamp(deviceId);
        }
        return CryptoUtils.encodeTimestamp(getSessionId());
    }

    public static String readString(ByteBuffer buf) {
        // The length is a signed short. A negative length or too few remaining bytes throws out of
        // this method, because only the charset conversion below is guarded, and a failed
        // conversion returns null.
        int strLen = buf.getShort();
        byte[] bytes = new byte[strLen];
        buf.get(bytes);
        try {
            return new String(bytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * This packet has no header and no length patch: it is just a short id, one platform byte, an
     * 8-byte id and the token.
     */
    public static byte[] buildSimplePacket(int rid, byte platform, long deviceId, String token) {
        ByteWriter writer = new ByteWriter(20 * 1024);
        writer.putShort(rid);
        writer.putByte(platform);
        writer.putLong(deviceId);
        writer.putString(token);
        return writer.toByteArray();
    }
    /**
     * Both numbers go through putByte, not putShort, and are written ahead of the message string.
     */
    public static byte[] buildShortPacket(short ver, short errCode, String errMsg) {
        ByteWriter writer = new ByteWriter(20 * 1024);
        writer.putByte(ver);
        writer.putByte(errCode);
        writer.putString(errMsg);
        return writer.toByteArray();
    }

    /**
     * 心跳
     */
    public static byte[] buildHeartbeatPacket(long uid, int rid, long deviceId, short sessionId, int nbv) {
        ByteWriter writer = new ByteWriter(20 * 1024);// [Header]
        // setShort overwrites this placeholder once the final size is known.
        writer.putShort(0); // 长度占位
        writer.putByte(6); // 版本
        writer.putByte(0x02); // 命令
        writer.putLong(uid);
        writer.putUnsignedInt(rid);
        writer.putLong(deviceId);// [Body]
        writer.putUnsignedInt(sessionId);
        writer.putByte(nbv);
        // This patch comes after every write so the stored size covers the whole heartbeat, which
        // is returned without encryption.
        writer.setShort(writer.size(), 0);// 设置包长度
        return writer.toByteArray();
    }

    public static byte[] buildSendPacket(Context context, int command, int version, long sequenceId, byte[] bodyBytes, long deviceId) {
        ByteWriter writer = new ByteWriter(20 * 1024);// [Header]
        writer.putShort(0); // 占位
        writer.putByte(version);
        writer.putByte(command);
        writer.putLong(sequenceId);
        // The session field comes from the shared JConstants.tcpSessionId rather than from a
        // parameter.
        writer.putUnsignedInt(JConstants.tcpSessionId);
        // A deviceId of 0 means the value from ReportHelper.getUpdateTime is used instead.
        writer.putLong(deviceId == 0 ? ReportHelper.getUpdateTime(context) : deviceId);
        writer.putBytes(bodyBytes);
        writer.setShort(writer.size(), 0);// 设置包长度
        // Returns null when encryption fails.
        return encryptPacket(context, writer.toByteArray());
    }

    public static byte[] encryptPacket(Context context, byte[] fullPacket) {
        // Null or empty input is returned unchanged.
        if (fullPacket == null || fullPacket.length == 0) {
            return fullPacket;
        }
        // 加密
        int bodyLength = fullPacket.length - 24;
        byte[] headerBytes = new byte[24];
        byte[] body = new byte[bodyLength];
        System.arraycopy(fullPacket, 0, headerBytes, 0, headerBytes.length);
        System.arraycopy(fullPacket, 24, body, 0, bodyLength);
        byte[] encryptedBody;
        String deviceIdText = getDeviceIdText(context);
        try {
            int algorithm = JConstants.tcpAlgorithm;
            // Algorithm 2 uses CipherEngine, and any other value takes the AES path with the id
            // text and its first 16 characters. PacketReceiver.decode makes the same choice from
            // header byte 4 and calls aesCrypt with false.
            if (algorithm == 2) {
                CipherEngine cipherEngine = new CipherEngine();
                encryptedBody = cipherEngine.encrypt(body, deviceIdText);
            } else {
                encryptedBody = CryptoUtils.aesCrypt(body, deviceIdText, deviceIdText.substring(0, 16), true);
            }
            int encryptedLength = 24 + encryptedBody.length;
            byte[] encryptedPacket = new byte[encryptedLength];
            System.arraycopy(headerBytes, 0, encryptedPacket, 0, 24);
            System.arraycopy(encryptedBody, 0, encryptedPacket, 24, encryptedBody.length);
            // Stores the new total length big-endian in bytes 0 and 1, then sets the top bit as
            // the encryption flag. For example, 300 bytes (0x012C) becomes 0x81 0x2C, which
            // PacketHeader masks back with 0x7FFF, so lengths must stay under 32768.
            encryptedPacket[0] = (byte) (encryptedLength >>> 8 & 0xff);
            encryptedPacket[1] = (byte) (encryptedLength & 0xff);
            encryptedPacket[0] = (byte) (encryptedPacket[0] | 0b10000000);
            // Overwrites offset 4, the first byte of the 8-byte sequence id, with the algorithm
            // number that PacketReceiver.decode reads back.
            encryptedPacket[4] = (byte) algorithm;
            return encryptedPacket;
        } catch (Exception e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return null;
    }

    /**
     * 上报标签
     */
    public static byte[] buildTagPacket(String version, long[] tag) {
        ByteWriter writer = new ByteWriter(20 * 1024);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), version);
            JSONArray tagArray = new JSONArray();
            // A null tag array still sends an empty JSON array.
            if (tag != null) {
                for (long id : tag) {
                    tagArray.put(id);
                }
            }
            requestJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tagArray);
            String content = requestJson.toString();
            writer.putString(content);
            return writer.toByteArray();
        } catch (Throwable e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    /**
     * 上报别名、标签
     */
    public static byte[] buildTagAliasPacket(long version, String alias, long[] tag) {
        ByteWriter writer = new ByteWriter(20 * 1024);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), alias);
            JSONArray tagArray = new JSONArray();
            // The version becomes the first array element only when tag is non-null, so a null tag
            // sends an empty array and drops the version.
            if (tag != null) {
                tagArray.put(version);
                for (long id : tag) {
                    tagArray.put(id);
                }
            }
            requestJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tagArray);
            String content = requestJson.toString();
            Logger.debugRelease(StringDecoder.decode(new byte[]{2, 20, 51, 30, 17, 26, 34, 16, 32, 28, 36}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tagArray.toString());
            writer.putString(content);
            return writer.toByteArray();
        } catch (Throwable e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    /**
     * 注册
     */
    public static byte[] buildRegisterPacket(long uid, String appKey, String packageName, String appVersion, String channel, long adid, String business) {
        // The process-wide session id becomes this packet's sequence field, so repeated
        // registrations in one process share it.
        int sequenceId = PacketBuilder.getSessionId();
        ByteWriter bodyWriter = new ByteWriter(20 * 1024);// [Header]
        bodyWriter.putShort(0); // 长度占位
        bodyWriter.putByte(24); // 版本
        bodyWriter.putByte(0x00); // 命令
        bodyWriter.putLong(uid);
        bodyWriter.putUnsignedInt(sequenceId);
        bodyWriter.putLong(0L);// [Body]
        bodyWriter.putString(appKey);// appKey长度 + appKey
        bodyWriter.putString(packageName);// 包名长度 + 包名
        bodyWriter.putString(appVersion);// 应用版本长度+应用版本
        bodyWriter.putByte(0);// sdk版本
        bodyWriter.putString(channel);// 应用渠道长度 + 渠道
        bodyWriter.putUnsignedInt(adid);
        bodyWriter.putString(business);
        bodyWriter.setShort(bodyWriter.size(), 0);// 设置包长度
        return bodyWriter.toByteArray();
    }

    /**
     * 登录 (Command = 0x1)
     */
    public static byte[] buildLoginPacket(long uid, long rid, String appKey, String packageName, String appVersion, long deviceId, byte fromType, int platformType, String brand, String model, String osVersion, String logTag, int jcverInt) {
        ByteWriter writer = new ByteWriter(20 * 1024);// [Header]
        writer.putShort(0); // 长度占位
        writer.putByte(24); // 版本
        writer.putByte(0x01); // 命令
        writer.putLong(uid);
        writer.putUnsignedInt(0); // 占位
        writer.putLong(rid);// [Body]
        writer.putByte(97); // 网络环境
        writer.putByte(0); // 心跳间隔
        writer.putShort(0); // 设备ID长度
        writer.putString(appKey); // appKey
        writer.putString(appVersion); // app版本
        writer.putString(packageName); // 包名
        writer.putByte(0); // [2] 标识符
        writer.putUnsignedInt(deviceId);
        writer.putByte(fromType);// 容器类型、 小游戏、unity、flutter、native、web
        writer.putByte(platformType);// 平台类型移动,支付宝,微博等
        writer.putString(brand); // 品牌
        writer.putString(model); // model
        writer.putString(osVersion); // 系统版本
        writer.putString(logTag);// [SDK独有] 业务：push、stats
        writer.putByte(jcverInt); // [SDK独有] sdk版本
        // As in the other header builders, this patch must follow every write. The packet is
        // returned unencrypted.
        writer.setShort(writer.size(), 0);// 设置包长度
        return writer.toByteArray();
    }

}
