/*
 * Turns received bytes back into a header and a readable body, then routes them. decode copies the
 * first 20 bytes into a PacketHeader, takes totalLength minus 20 bytes as body, and decrypts the
 * body with the cipher that header byte 4 names. It returns null for any rejected packet. dispatch
 * calls decode with an empty id, so the key always comes from PacketBuilder.getDeviceIdText. It
 * then compares the header's device id with ReportHelper.getUpdateTime to choose ActionDispatcher
 * or PeerSyncManager.
 */
package cn.jiguang.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.deviceid.CipherEngine;
import cn.jiguang.deviceid.CryptoUtils;
import cn.jiguang.log2.Logger;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.action.ActionDispatcher;
import cn.jiguang.sync.PeerSyncManager;

import java.nio.ByteBuffer;

import app.codec.StringDecoder;

public class PacketReceiver {

    /**
     * 拆包
     */
    public static Pair<PacketHeader, ByteBuffer> decode(Context context, byte[] packet, String deviceId) {
        if (packet.length < 20) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        // [包头] 前20字节
        byte[] headerBytes = new byte[20];
        System.arraycopy(packet, 0, headerBytes, 0, 20);
        PacketHeader header = new PacketHeader(false, headerBytes);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + header.toString());
        // body
        int bodyLength = header.totalLength - 20;
        if (bodyLength < 0) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bodyLength);
        if (TextUtils.isEmpty(deviceId)) {
            // An empty id is replaced by the same text that encryptPacket uses as its key.
            deviceId = PacketBuilder.getDeviceIdText(context);
        }
        ByteBuffer bodyBuffer ;
        byte[] bodyBytes = new byte[bodyLength];
        System.arraycopy(packet, 20, bodyBytes, 0, bodyLength);
        // The unencrypted branch below runs only when even the derived text is empty.
        if (!TextUtils.isEmpty(deviceId)) {
            byte[] decryptedBody ;
            try {
                byte[] encryptedBytes = bodyBytes;
                if (header.algorithm == 2) {
                    CipherEngine cipherEngine = new CipherEngine();
                    decryptedBody = cipherEngine.decrypt(encryptedBytes, deviceId);
                } else {
                    // A key text shorter than 16 characters throws here and ends in the null
                    // return.
                    decryptedBody = CryptoUtils.aesCrypt(encryptedBytes, deviceId, deviceId.substring(0, 16), false);
                }
                bodyBuffer = ByteBuffer.wrap(decryptedBody);
            } catch (Exception e) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                return null;
            }
        } else {
            System.arraycopy(packet, 20, bodyBytes, 0, bodyLength);
            bodyBuffer = ByteBuffer.wrap(bodyBytes);
        }
        return new Pair<>(header, bodyBuffer);
    }

    /**
     * 拆包+解析
     */
    public static boolean dispatch(Context context, byte[] packet) {
        try {
            Pair<PacketHeader, ByteBuffer> packetPair = decode(context, packet, "");
            if (packetPair == null) {
                return false;
            }
            long newDeviceId = ReportHelper.getUpdateTime(context);
            long oldDeviceId = packetPair.first.deviceId;
            // A zero on either side skips the comparison and the packet is handled locally. Only
            // two different non-zero ids send it to PeerSyncManager.
            if (newDeviceId == 0 || oldDeviceId == 0 || newDeviceId == oldDeviceId) {
                ActionDispatcher.getInstance().dispatchMessage(context, packetPair.first, packetPair.second);
            } else {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{-37, 107, -54, 120, -119, 97, -35, 102, -52, 124, -119, 111, -39, 126, -119, 99, -38, 105}, new byte[]{}));
                // Passes on the original raw packet and the header's id, not the decrypted body.
                PeerSyncManager.getInstance().handleResponse(context, oldDeviceId, packet);
            }
            // True means the packet was decoded and handed on, whichever branch took it, and any
            // throwable gives false.
            return true;
        } catch (Throwable e) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return false;
    }
}
