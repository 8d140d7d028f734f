/*
 * Runs the client's connect handshakes and frames the small encrypted datagram messages. register
 * and login each gather device and app fields, take a new sequence number from generateSessionId,
 * have PacketBuilder build and encrypt the packet, and send it through the given
 * AbstractSocketClient. Each then waits up to 20000 ms for the reply, decodes it with
 * PacketReceiver, stores the server code through PrefsUtil and acts only when that code is 0.
 * login reads the static cachedDeviceId after buildDeviceInfo has set it earlier in the same call.
 * buildEncryptedPacket with buildPacket, and parseResponse, are the outbound and inbound halves of
 * one header-plus-AES frame, sendAndReceive does one UDP round trip, and handleErrorCode turns
 * server codes into cache clearing or a shown message.
 */
package cn.jiguang.connect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import cn.jiguang.action.ActionDispatcher;
import cn.jiguang.action.ErrorCodeException;
import cn.jiguang.action.SafeInvoker;
import cn.jiguang.config2.CommandSender;
import cn.jiguang.data.ByteWriter;
import cn.jiguang.data.DeviceId;
import cn.jiguang.data.DeviceInfo2;
import cn.jiguang.data.ErrorCodes;
import cn.jiguang.data.ReportConfig;
import cn.jiguang.deviceid.CryptoUtils;
import cn.jiguang.deviceid.DeviceIdentity;
import cn.jiguang.log2.Logger;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.protocol.AuthResponse;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.protocol.PacketHeader;
import cn.jiguang.protocol.PacketReceiver;
import cn.jiguang.protocol.ReportResponse;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.socket.AbstractSocketClient;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.util2.ConfigAccessor;
import cn.jiguang.util2.IoUtils;
import cn.jiguang.util2.MediaStoreFileHelper;
import cn.jiguang.util2.PackageUtils;
import cn.jiguang.util2.StringUtils;

import cn.jiguang.internal.JConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class SessionClient {
    /**
     * Set by each buildDeviceInfo call and read at the end of a successful login, where it is
     * handed to ReportConfig.
     */
    public static String cachedDeviceId;

    /**
     * Returns -1 for any local failure: empty encryption, a non-zero send result, a receive error,
     * or a reply that does not decode to command 1. Otherwise it returns the server's code, where
     * 0 means success. The reply status is persisted whatever the code, but the session id, the
     * reports and the register time are only written on success.
     */
    public static int register(Context ctx, AbstractSocketClient client) {
        long updateTime = ReportHelper.getUpdateTime(ctx);
        // A null hash becomes an empty string, so the packet builder always gets a non-null id.
        String hexId = StringUtils.hashToHex(ReportHelper.getRegistrationId(ctx));
        if (hexId == null) {
            hexId = "";
        }
        String channel = ReportHelper.getChannel(ctx);
        ActionDispatcher dispatcher = ActionDispatcher.getInstance();
        // The same byte is logged later as flags & 255, so a negative byte prints as eight binary
        // digits and not as a sign-extended int.
        byte flags = dispatcher.getLoginByte(ctx);
        String logLevel = dispatcher.getLogPriorityString();
        Logger.infoPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + updateTime
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + channel
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + logLevel
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((int) flags));
        short loginFlags = dispatcher.getLoginFlags();
        int mergedPrioritySource = ConfigAccessor.getIntConfig(ctx);
        String deviceId = DeviceIdentity.getDeviceId(ctx);
        // Only a Bundle result adds fields; any other result, null included, leaves extra empty.
        // If reading fails partway, the keys already put stay and the rest are skipped.
        Object sdkSn = SafeInvoker.invokeSafely(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        JSONObject extra = new JSONObject();
        if (sdkSn instanceof Bundle) {
            try {
                Bundle bundle = (Bundle) sdkSn;
                extra.put(StringDecoder.decode(new byte[]{102, -109, 126}, new byte[]{}),
                        bundle.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), 200.0));
                extra.put(StringDecoder.decode(new byte[]{-81, 52, -92}, new byte[]{}),
                        bundle.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), 200.0));
                extra.put(StringDecoder.decode(new byte[]{62, 117, 39, 121}, new byte[]{74, 28}),
                        bundle.getLong(StringDecoder.decode(new byte[]{48, -75, 41, -71}, new byte[]{68, -36})));
            } catch (Throwable ignored) {
            }
        }
        // An empty object is sent as "" rather than "{}".
        String extraData = extra.length() > 0 ? extra.toString() : "";
        String country = getCountry(ctx);
        String formatCountry = StringUtils.stripSpecialChars(String.format(Locale.ENGLISH, country));
        // stripSpecialChars may return null, which is turned into "" so the toUpperCase call below
        // cannot throw.
        if (formatCountry == null) {
            formatCountry = "";
        }
        formatCountry = formatCountry.toUpperCase();
        String appId = ReportHelper.getAppId(ctx);
        int mode = EventReporter.mode;
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + updateTime
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + loginFlags
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + mergedPrioritySource
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + extraData
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + formatCountry
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + appId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + logLevel
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + mode);
        Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + formatCountry);
        // Each call advances the stored sequence counter, so a retried register never reuses the
        // previous number.
        byte[] loginPacket = PacketBuilder.buildLoginPacket(generateSessionId(ctx), updateTime, hexId, channel, logLevel, loginFlags, flags, mergedPrioritySource, deviceId, extraData, formatCountry, appId, mode);
        Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.toBinaryString(flags & 255));
        byte[] encrypted = PacketBuilder.encryptPacket(ctx, loginPacket);
        // A null or empty result stops the attempt before anything is written to the socket.
        if (encrypted == null || encrypted.length < 1) {
            return -1;
        } else if (client.send(encrypted) != 0) {
            return -1;
        } else {
            ByteBuffer receiveBuffer;
            try {
                // Waits at most 20000 ms; a timeout or other receive error arrives as
                // ErrorCodeException and becomes -1.
                receiveBuffer = client.receive(20000);
            } catch (ErrorCodeException e) {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                return -1;
            }
            Pair<PacketHeader, ByteBuffer> response = PacketReceiver.decode(ctx, receiveBuffer.array(), "");
            // A register reply must carry command 1, while login accepts only command 0, so a
            // reply meant for the other handshake is rejected here.
            if (response == null || response.first == null || response.second == null || ((PacketHeader) response.first).command != 1) {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return -1;
            }
            AuthResponse authResponse = new AuthResponse((PacketHeader) response.first, (ByteBuffer) response.second);
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    authResponse.toString());
            int code = authResponse.code;
            // The status is saved before the code is checked, so a failed register still
            // overwrites the value stored by the last attempt.
            PrefsUtil.save(ctx, new ConfigItem[]{ConfigItem.intMinusOneEnabledAlt().setValue(Integer.valueOf(authResponse.status))});
            if (code == 0) {
                // The process-wide TCP session id changes only on success, so a failure keeps any
                // earlier id.
                JConstants.tcpSessionId = authResponse.remoteId;
                // The flag value is scaled by 1000 before reporting; for example, 300 becomes
                // 300000.
                long sessionExpire = authResponse.flag * 1000L;
                EventReporter.reportDuration(ctx, sessionExpire);
                EventReporter.reportCode(ctx, authResponse.status);
                Logger.infoDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.tcpSessionId
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionExpire);
                Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + ReportHelper.getSdkInfo(ctx));
                // Hands the same updateTime both to the background file update and to
                // CommandSender, so both record one value.
                saveRegisterTime(ctx, updateTime);
                CommandSender.sendLongString(ctx, updateTime, ReportHelper.getSdkInfo(ctx));
            } else {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + ErrorCodes.getMessage(code));
            }
            return code;
        }
    }

    /**
     * Erases stored values by saving null for each item, in two PrefsUtil batches. The two
     * stringChoiceBuilt2 items reset here are the same pair that clearSessionCache resets.
     * handleErrorCode calls this for code 1012.
     */
    public static void clearCachedInfo(Context context) {
        PrefsUtil.save(context, new ConfigItem[]{
                ConfigItem.stringEmptyPersistent().setValue(null),
                ConfigItem.stringEmptyPersistentAlt().setValue(null),
                ConfigItem.stringChoicePersistentAlt(false).setValue(null),
                ConfigItem.stringChoicePersistentAlt(true).setValue(null),
                ConfigItem.stringEmptyPersistentThird().setValue(null),
                ConfigItem.boolFalseDefault().setValue(null),
                ConfigItem.longZeroFifth().setValue(null),
                ConfigItem.stringChoiceBuilt(true).setValue(null),
                ConfigItem.stringChoiceBuilt(false).setValue(null),
                ConfigItem.stringChoiceBuilt2(true).setValue(null),
                ConfigItem.stringChoiceBuilt2(false).setValue(null)});
        PrefsUtil.save(context, new ConfigItem[]{
                ConfigItem.longZeroEnabledAlt().setValue(null),
                ConfigItem.stringEnabledAlt().setValue(null),
                ConfigItem.stringEnabledPersistentAlt().setValue(null)});
    }

    /**
     * Same as the three-argument form with broadcasting turned on.
     */
    public static void handleErrorCode(Context ctx, int errorCode) {
        handleErrorCode(ctx, errorCode, true);
    }

    /**
     * With shouldBroadcast set, the code is logged and dispatched as event 0 before the switch, so
     * codes that return early below are still dispatched. Codes 11 and 1007 then stop, 1012 clears
     * the cache, unknown codes are only logged, and 10001, 1005, 1006, 1008 and 1009 build a title
     * that is shown through PackageUtils.showMessage.
     */
    public static void handleErrorCode(Context ctx, int errorCode, boolean shouldBroadcast) {
        if (shouldBroadcast) {
            String message = ErrorCodes.getMessage(errorCode);
            Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode);
            // The warning is skipped when no message exists for the code, but the event below is
            // still dispatched with that message value.
            if (!TextUtils.isEmpty(message)) {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
            }
            ActionDispatcher.getInstance().dispatchEvent(ctx, 0, errorCode, message);
        }
        // Read for every code, although only 1005, 1008 and 1009 put the channel in their title.
        String channel = ReportHelper.getChannel(ctx);
        String title;
        switch (errorCode) {
            case 11:
                return;
            case 1012:
                clearCachedInfo(ctx);
                return;
            case 10001:
                title = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1005:
                title = StringDecoder.decode(new byte[]{}, new byte[]{}) + ctx.getPackageName()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + channel
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1006:
                title = StringDecoder.decode(new byte[]{}, new byte[]{}) + ctx.getPackageName()
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1007:
                Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            case 1008:
                title = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1009:
                title = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                Logger.infoPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode);
                return;
        }
        // Only the cases that break out of the switch get here, so title is always assigned by
        // this point.
        PackageUtils.showMessage(ctx, title, -1);
    }

    /**
     * Does nothing for a non-positive time. Otherwise the work is posted through
     * EventReporter.postRunnableLater, so the caller returns before any crypto or file I/O
     * happens. Inside the task, every Throwable from the file step is swallowed, so a failure
     * leaves the shared file as it was.
     */
    public static void saveRegisterTime(final Context context, final long registerTime) {
        if (registerTime > 0) {
            EventReporter.postRunnableLater(new NamedRunnable() {
                @Override
                public void runTask() {
                    String encrypted = CryptoUtils.encryptAes("" + registerTime, SdkBootstrap.serviceTag);
                    if (!TextUtils.isEmpty(encrypted)) {
                        // Flag 2 is Android's Base64.NO_WRAP, so the encoded text has no line
                        // breaks.
                        String encoded = new String(Base64.encode(encrypted.getBytes(), 2));
                        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + encoded);
                        Object enabled = SafeInvoker.invokeSafely(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                        // The file step runs only when the invoked switch returns Boolean true and
                        // both permission checks pass; a null or non-Boolean result skips it.
                        if (enabled instanceof Boolean && (Boolean) enabled
                                && PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[]{}, new byte[]{}))
                                && PackageUtils.isPermissionGranted(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            try {
                                String stored = MediaStoreFileHelper.readFileText(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                StringBuilder stringBuilder = new StringBuilder();
                                boolean writeFlag;
                                // A missing or empty file starts a new text that holds just this
                                // package's entry.
                                if (TextUtils.isEmpty(stored)) {
                                    stringBuilder.append(context.getPackageName());
                                    stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    stringBuilder.append(registerTime);
                                    writeFlag = true;
                                } else {
                                    // The stored text is encrypted with the same serviceTag key
                                    // used when it is written below, so it is decrypted with that
                                    // key before it is searched.
                                    String decrypted = CryptoUtils.decryptAes(stored, SdkBootstrap.serviceTag);
                                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}) + decrypted);
                                    stringBuilder.append(decrypted);
                                    // If the exact package-and-time entry already exists,
                                    // writeFlag stays false and the file is not rewritten.
                                    if (stringBuilder.indexOf(context.getPackageName()
                                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + registerTime) != -1) {
                                        writeFlag = false;
                                    } else {
                                        if (stringBuilder.indexOf(context.getPackageName()) != -1) {
                                            // overwrite the 8 characters stored after this package's entry
                                            int indexOf = stringBuilder.indexOf(context.getPackageName()) + context.getPackageName().length() + 2;
                                            stringBuilder.replace(indexOf, indexOf + 8, String.valueOf(registerTime));
                                        } else {
                                            // A package with no entry yet gets a new one appended
                                            // after a separator, so the other packages' entries
                                            // are kept.
                                            stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            stringBuilder.append(context.getPackageName());
                                            stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            stringBuilder.append(registerTime);
                                        }
                                        writeFlag = true;
                                    }
                                }
                                if (writeFlag) {
                                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}) + stringBuilder.toString()
                                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    // The merged text is encrypted again with serviceTag, so
                                    // readers of the file always get the encrypted form.
                                    MediaStoreFileHelper.writeFileText(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            CryptoUtils.encryptAes(stringBuilder.toString(), SdkBootstrap.serviceTag));
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Synchronized at class level. It throws IllegalArgumentException unless cmd has exactly two
     * characters and there is at least one encrypted byte. Layout: bytes 0-1 hold the total size,
     * 2-3 the command, 4-7 sessionId, 8-9 originalLength, then the ciphertext. For example, 16
     * bytes of ciphertext give a size of 2+2+4+2+16 = 26.
     */
    public static synchronized byte[] buildPacket(String cmd, int sessionId, byte[] encrypted, boolean compressed, int originalLength) {
        if (TextUtils.isEmpty(cmd) || cmd.length() != 2 || encrypted == null || encrypted.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ByteWriter writer = new ByteWriter(300);
        // Placeholder for the total length, filled in once the whole frame is written.
        writer.putShort(0);      // 填长度占位
        writer.putBytes(cmd.getBytes());   // 2字节
        writer.putUnsignedInt(sessionId);
        writer.putShort(originalLength);
        writer.putBytes(encrypted);

        int length = writer.size();
        // Back-fills offset 0 with the final size, which covers the header as well as the payload.
        writer.setShort(length, 0);

        // low bit marks a compressed payload
        byte flag = (byte) ((compressed ? 1 : 0) | 0x10);
        // Overwrites the top byte of sessionId at offset 4, so only its lower three bytes survive.
        // The flag is 0x11 for a compressed payload and 0x10 for a plain one, and parseResponse
        // reads this byte back as the flag.
        writer.setByte(flag, 4);

        return writer.toByteArray();
    }


    /**
     * Gzip is kept only when it makes the data strictly smaller. Any IOException from compression
     * quietly falls back to the plain bytes. The AES key comes from a fresh random positive int,
     * which is also the value passed to buildPacket for the header.
     */
    public static byte[] buildEncryptedPacket(String txCode, String data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        boolean compressed = false;
        byte[] plainData = StringUtils.toBytesSafe(data);
        try {
            byte[] compressedData = IoUtils.gzipCompress(plainData);
            if (compressedData.length < plainData.length) {
                plainData = compressedData;
                compressed = true;
            }
        } catch (IOException ignored) {
        }

        // This is the length of the bytes fed to AES after the compression choice. For example,
        // 500 bytes that gzip to 200 give 200 with the compressed flag set.
        int originalLength = plainData.length;
        int ts = CryptoUtils.randomPositiveInt();
        String key = CryptoUtils.encodeTimestamp(ts);
        // The IV is the first 16 characters of the same key string, so a receiver needs only the
        // header int to rebuild both.
        String iv = key.substring(0, 16);
        byte[] encrypted = CryptoUtils.aesCrypt(plainData, key, iv, true);
        return buildPacket(txCode, ts, encrypted, compressed, originalLength);
    }

    /**
     * Sets a 6000 ms timeout before sending, so receive throws SocketTimeoutException, an
     * IOException, if no reply comes. There is exactly one send and one receive, with no retry.
     */
    public static byte[] sendAndReceive(DatagramSocket socket, DatagramPacket packet)
            throws IOException {
        socket.setSoTimeout(6000);
        socket.send(packet);
        // One 1024-byte buffer. Under UDP rules, any part of a longer datagram is dropped.
        byte[] buffer = new byte[1024];
        DatagramPacket response = new DatagramPacket(buffer, 1024);
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        socket.receive(response);
        int length = response.getLength();
        // Copies only the bytes actually received, so the result is not padded to 1024.
        byte[] result = new byte[length];
        System.arraycopy(response.getData(), 0, result, 0, length);
        return result;
    }

    /**
     * Mirrors buildPacket's layout. Null, empty or too-short input gives ErrorCodeException code
     * 4, and a failed decryption gives code 5.
     */
    public static byte[] parseResponse(byte[] data) throws ErrorCodeException {
        if (data == null || data.length == 0) {
            throw new ErrorCodeException(4, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        int flag;
        long sessionId;
        byte[] payload;
        try {
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.getShort();
            bb.getShort();
            int temp = bb.getInt();
            // The int at bytes 4-7 is split into a flag and a key. For example, 0x11003039 gives a
            // flag of 0x11 and a key of 0x3039, which is 12345.
            flag = temp >>> 24;
            sessionId = temp & 16777215;
            // Skips the original-length field without checking it against the payload.
            bb.getShort();
            int payloadLen = bb.remaining();

            payload = new byte[payloadLen];
            bb.get(payload, 0, payloadLen);
        } catch (Throwable e) {
            throw new ErrorCodeException(4, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        // A key of 0 means the payload is returned without decryption.
        if (sessionId != 0L) {
            String timestampString = CryptoUtils.encodeTimestamp(sessionId);
            try {
                String subTimestampString = timestampString.substring(0, 16);
                payload = CryptoUtils.aesCrypt(payload, timestampString, subTimestampString, false);
                // A null result, and any exception thrown while decrypting, both end as code 5,
                // because the inner throw is also caught by the catch below and raised again as
                // code 5.
                if (payload == null) {
                    throw new ErrorCodeException(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                throw new ErrorCodeException(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        // 解压缩判断
        if ((flag & 1) == 1) {
            try {
                payload = IoUtils.gzipDecompress(payload);
            } catch (IOException e) {
                // ignore
            }
        }

        return payload;
    }

    /**
     * Has the same shape as register but sends the register packet and expects command 0. It
     * returns -1 on local failures and otherwise the server code. A success code whose appKey is
     * blank or whose uid is 0 also gives -1, although 0 has already been saved as the stored code
     * by then.
     */
    public static int login(Context ctx, AbstractSocketClient client) {
        // Must run before the cachedDeviceId read at the end of this method, because it sets that
        // field.
        String deviceInfo = buildDeviceInfo(ctx);
        String mac = DeviceInfo2.getInstance(ctx).deviceId;
        String appInfo = buildUserInfo(ctx);
        String samsungInfo = buildExtraInfo(ctx);
        long flags = ActionDispatcher.getInstance().getRegFlags();
        String appId = ReportHelper.getAppId(ctx);

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + mac
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + appInfo
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + samsungInfo
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + flags
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + appId);

        byte[] loginRequest = PacketBuilder.buildRegisterPacket(
                generateSessionId(ctx),
                deviceInfo,
                mac,
                appInfo,
                samsungInfo,
                flags,
                appId
        );

        byte[] encryptedPacket = PacketBuilder.encryptPacket(ctx, loginRequest);
        // Only null is rejected here; register also rejects an empty packet.
        if (encryptedPacket == null) {
            Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }
        if (client.send(encryptedPacket) != 0) {
            Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }

        ByteBuffer loginResponse;
        try {
            loginResponse = client.receive(20000);
        } catch (ErrorCodeException e) {
            Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return -1;
        }

        Pair<PacketHeader, ByteBuffer> decoded = PacketReceiver.decode(
                ctx,
                loginResponse.array(),
                ""
        );

        if (decoded == null || decoded.first == null || decoded.second == null
                || decoded.first.command != 0) {

            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }

        ReportResponse response = new ReportResponse(decoded.first, decoded.second);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + response);

        int code = response.code;
        // The code is persisted under a different item than register's status, so the two
        // handshakes keep separate results.
        PrefsUtil.save(ctx, new ConfigItem[]{ConfigItem.intMinusOneEnabled().setValue(Integer.valueOf(code))});

        if (code == 0) {
            long uid = response.uid;
            String token = response.token;
            String appKey = response.appKey;
            String packageName = response.packageName;

            Logger.infoPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + uid
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName);

            if (StringUtils.isBlank(appKey) || 0 == uid) {
                Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return -1;
            }

            // The reports, the CommandSender call and the cache update run only after the uid and
            // appKey checks pass.
            EventReporter.reportMessage(ctx, packageName);
            EventReporter.reportEvent(ctx, uid, token, appKey);
            CommandSender.sendLongStringAlt(ctx, uid, appKey);

            // Uses the device id that buildDeviceInfo stored at the start of this login.
            new ReportConfig().setSource(cachedDeviceId).updateCache(ctx);
        }

        return code;
    }

    /**
     * Returns d whenever StringUtils.isBlank reports s as blank. Callers pass "" so that a null
     * field adds nothing to the joined strings instead of "null".
     */
    public static String firstNotEmpty(String s, String d) {
        if (!StringUtils.isBlank(s)) {
            return s;
        }
        return d;
    }

    /**
     * Resets only the two stringChoiceBuilt2 items, a subset of what clearCachedInfo erases.
     */
    public static void clearSessionCache(Context context) {
        PrefsUtil.save(context, new ConfigItem[]{
                ConfigItem.stringChoiceBuilt2(true).setValue(null),
                ConfigItem.stringChoiceBuilt2(false).setValue(null)});
    }

    /**
     * Synchronized so that two callers in one process cannot read the same stored value. A stored
     * -1 means no value yet, so a random start from 0 to 9999 is used. Even values step by 1 and
     * odd values by 2, so the result is always odd, and the modulus keeps it from 1 to 9999. For
     * example, 4 gives 5, and 9999 gives 10001 % 10000 = 1. Each result is persisted before it is
     * returned.
     */
    public static synchronized long generateSessionId(Context context) {
        long lastSession = PrefsUtil.getValue(context, ConfigItem.longMinusOne()).longValue();
        if (lastSession == -1L) {
            lastSession = Math.abs(new SecureRandom().nextInt(10000));
        }

        long maxSession = 10000;
        long newSession = lastSession + ((lastSession % 2L == 0L) ? 1L : 2L);
        newSession = newSession % maxSession;

        PrefsUtil.save(context, new ConfigItem[]{ConfigItem.longMinusOne().setValue(Long.valueOf(newSession))});
        return newSession;
    }

    public static String buildDeviceInfo(Context context) {
        // Side effect: this refreshes the static field that login later passes to ReportConfig.
        cachedDeviceId = DeviceId.getDeviceId(context);
        String screenSize = DeviceInfo2.getInstance(context).screenSize;
        // Only the device id and the screen size go through firstNotEmpty; the package name and
        // the channel are appended as they are returned.
        return firstNotEmpty(cachedDeviceId, "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + firstNotEmpty(screenSize, "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + ReportHelper.getChannel(context);

    }

    public static String buildUserInfo(Context context) {
        String pkg = ActionDispatcher.getInstance().getRegPriorityString();
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg);
        DeviceInfo2 info = DeviceInfo2.getInstance(context);
        // The first five fields go through firstNotEmpty. The last six are concatenated as they
        // are, so a null among them shows up as the text "null".
        return firstNotEmpty(info.appKey, "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + firstNotEmpty(info.appVersion, "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + firstNotEmpty(info.channel, "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + firstNotEmpty(info.sdkVersion, "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + firstNotEmpty(ReportHelper.getNetworkName(context), "")
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.platform
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.model
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.language
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.packageName
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.buildId;
    }

    /**
     * Joins 11 values, with the source type first. Any Exception while gathering them makes the
     * whole method return "", not a partial string.
     */
    public static String buildExtraInfo(Context context) {
        String result = "";
        try {
            String manufacturer = DeviceInfo2.getInstance(context).manufacturer;
            // A manufacturer that matches this constant, ignoring case, is sent as empty.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer)) {
                manufacturer = "";
            }

            String deviceId = DeviceIdentity.getDeviceId(context);
            int identitySourceType = DeviceIdentity.sourceType;

            String timezone = DeviceInfo2.getInstance(context).timezone;
            String buildTime = DeviceInfo2.getInstance(context).brand;

            // This value is filled only when ReportHelper reports the session as expired;
            // otherwise it is empty.
            String processStatus = ReportHelper.isSessionExpired(context)
                    ? PackageUtils.getRemoteStringWithArg(context, "")
                    : "";

            Object sdkSn = SafeInvoker.invokeSafely(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            String serialDs = "";
            String serialCs = "";
            String subscriberId = "";
            String random = "";
            String simSerialNumber = "";

            // Only a JSONObject result supplies the five serial fields; any missing key is sent as
            // "".
            if (sdkSn != null && sdkSn instanceof JSONObject) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkSn.toString());
                serialDs = ((JSONObject) sdkSn).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                serialCs = ((JSONObject) sdkSn).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                subscriberId = ((JSONObject) sdkSn).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                random = ((JSONObject) sdkSn).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                simSerialNumber = ((JSONObject) sdkSn).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(identitySourceType)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(deviceId, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(timezone, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(buildTime, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(processStatus, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(manufacturer, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(serialDs, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(serialCs, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(subscriberId, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(random, ""))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(firstNotEmpty(simSerialNumber, ""));

            result = sb.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A non-empty JConstants.testCountry takes precedence over the value from
     * PackageUtils.getProcessStatus.
     */
    public static String getCountry(Context context) {
        String testCountry = JConstants.testCountry;
        if (!TextUtils.isEmpty(testCountry)) {
            return testCountry;
        }
        return PackageUtils.getProcessStatus(context);
    }
}
